/*
 * Runs a rotating ad banner. The constructor starts a feed download; onPostExecute sends the
 * parsed ads to a pool thread where displayEpisodes fetches a picture for each ad. That pool
 * thread builds "id,type,payload" strings that share indexes with the pictures, then posts
 * startThread and the image view to the main thread. startThread's loop posts one rotation step to
 * the handler every seven seconds. Each step shows the picture at counter, sets its click action,
 * may report an impression and advances counter. counter, adArr and ADView change only inside the
 * posted steps. stopThread ends the loop by clearing adThread.
 */
package th.privolor.lakorn.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import th.privolor.lakorn.AdEpisode;
import th.privolor.lakorn.AdXmlFeedParser;
import th.privolor.lakorn.ReturnDataListener;
import th.privolor.lakorn.activity.ShowAdActivity;
import th.privolor.lakorn.res.res;

public class AdImageLayout extends LinearLayout {

	private Context context;
	private ImageView adImage;
	private WebView webView;
	private int scSize;
	private final String TAG = "LAKORN";
	private final String AD_URL = "http://ads.example/lakornonline/get_ads_list.php?deviceid=13";
	String android_id;
	ArrayList<Bitmap> imgAD;
	ArrayList<String> adList;
	private String[] adArr;
	private ReturnDataListener listener;

	public AdImageLayout(Context CONTEXT, int scSize) {
		super(CONTEXT);
		this.context = CONTEXT;
		this.scSize = scSize;
		Log.d(TAG, "scSize =" + scSize);

		adImage = new ImageView(context);
		webView = new WebView(context);
		// This id is sent as the uid parameter of each impression URL.
		android_id = res.getDeviceID(context);
		// The banner has no child view until at least one ad picture loads.
		downloadEpisodes(AD_URL);
	}

	private void downloadEpisodes(String AD_URL) {
		new DownloadEpisodes().execute(AD_URL);
	}

	private void displayEpisodes(ArrayList<AdEpisode> episodes) {
		// Runs on a pool thread, and the lists are replaced on each call.
		adList = new ArrayList<String>();
		imgAD = new ArrayList<Bitmap>();

		for (AdEpisode episode : episodes) {
			String urlImgLoad = "http://ads.example/lakornonline/upload/";
			String adString = episode.getAdID() + "," + episode.getAdType()
					+ ",";
			// The picture file depends on width: 480 or more gives "_5", 320 to 479 gives "_4",
			// and below 320 gives "_3"; for example a width of 400 and ad id 12 fetches
			// "12_4.jpg".
			if (scSize >= 800) {
				urlImgLoad += episode.getAdID() + "_5.jpg";
			} else if ((scSize >= 480) && (scSize < 800)) {
				urlImgLoad += episode.getAdID() + "_5.jpg";
			} else if ((scSize >= 320) && (scSize < 480)) {
				urlImgLoad += episode.getAdID() + "_4.jpg";
			} else if (scSize < 320) {
				urlImgLoad += episode.getAdID() + "_3.jpg";
			}
			try {
				// Turns "&amp;" into "&" before the URL is opened.
				URL imgURL = new URL(urlImgLoad.replace("&amp;", "&"));
				HttpURLConnection con = (HttpURLConnection) imgURL
						.openConnection();
				InputStream is = con.getInputStream();
				Bitmap bmp = BitmapFactory.decodeStream(is);
				is.close();
				// A picture that decodes to null is not kept, and the size check below then drops
				// its ad too.
				if (bmp != null) {
					imgAD.add(bmp);
				}
			} catch (Exception e) {
				Log.d(TAG, "URL =" + urlImgLoad.replace("&amp;", "&"));
			}

			if (episode.getAdType().equals("0")) {
				adString += episode.getAdPageURL();
			} else if (episode.getAdType().equals("1")) {
				adString += episode.getAdTel();
			} else if (episode.getAdType().equals("2")) {
				adString += episode.getAdLat() + "," + episode.getAdLong();
			} else if (episode.getAdType().equals("3")) {
				adString += episode.getAdEmail();
			} else if (episode.getAdType().equals("4")) {
				adString += episode.getAdLink();
			} else if (episode.getAdType().equals("5")) {
				adString += episode.getAdPoll();
			} else if (episode.getAdType().equals("6")) {
				adString += episode.getAdQa();
			} else if (episode.getAdType().equals("7")) {
				adString += episode.getAdSms();
			} else if (episode.getAdType().equals("8")) {
				adString += episode.getAdYoutube();
			} else if (episode.getAdType().equals("9")) {
				adString += episode.getAdGallery();
			} else if (episode.getAdType().equals("10")) {
				adString += episode.getAdStore();
			}
			// an ad whose picture did not load is left out: each ad keeps its picture's index
			if (adList.size() < imgAD.size())
				adList.add(adString);
		}

		// Posting moves startThread to the main thread, so the Handler it creates posts the
		// rotation steps to the main looper.
		if (adList.size() != 0 && adList != null) {
			post(new Runnable() {
				public void run() {
					startThread();
					addView(adImage);
				}
			});
		}
	}

	private class DownloadEpisodes extends
			AsyncTask<String, Integer, ArrayList<AdEpisode>> {
		@Override
		protected ArrayList<AdEpisode> doInBackground(String... url) {
			AdXmlFeedParser parser = new AdXmlFeedParser();
			return parser.parseAD(url[0]);
		}

		@Override
		protected void onPostExecute(final ArrayList<AdEpisode> result) {
			Log.v(TAG, "Feed Download Complete");
			// the ad pictures are fetched off the main thread; the banner starts on it
			AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				public void run() {
					displayEpisodes(result);
				}
			});
		}
	}

	private Handler handler;
	private volatile Thread adThread;
	/**
	 * Impressions are reported while this is true, that is, until counter first wraps after a
	 * start.
	 */
	boolean ADView = true;

	public void setReturnDataListener(ReturnDataListener listener) {
		this.listener = listener;
	}

	public void stopThread() {
		// Clearing adThread before interrupting makes the loop's identity check fail, so the loop
		// exits even if the interrupt arrives outside sleep.
		if (adThread != null) {
			Thread tmpThread = adThread;
			adThread = null;
			tmpThread.interrupt();
		}
	}

	// Rotates the banner every 7 seconds; impressions are reported only during the first pass.
	public void startThread() {
		// Does nothing until pictures exist, so an onResume before the ads load starts no thread.
		if (imgAD != null && imgAD.size() != 0) {
			ADView = true;
			// The Handler binds to the calling thread's looper, which is the main thread in both
			// callers shown.
			handler = new Handler();
			adThread = new Thread(new Runnable() {
				public void run() {
					Thread thisThread = Thread.currentThread();
					// If startThread runs again before stopThread, the older thread sees a
					// different adThread and exits after its current sleep.
					while (adThread == thisThread) {
						try {
							Log.d(TAG, "Thread =" + counter);
							Log.d(TAG, "size =" + imgAD.size());
							handler.post(new Runnable() {
								public void run() {
									adImage.setVisibility(View.VISIBLE);
									adImage.setImageBitmap(imgAD.get(counter));
									// adArr is overwritten at every step, so a click reads the ad
									// that is showing at the moment of the click.
									adArr = adList.get(counter).split(",");
									adImage.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// Only type "0" ads respond to a click, passing their
											// URL to the listener in a bundle under "URL".
											if (adArr[1].equals("0")) {
												Intent openAd = new Intent(
														context,
														ShowAdActivity.class);
												Bundle bundle = new Bundle();
												String url = adArr[2];
												bundle.putString("URL", url);
												openAd.putExtras(bundle);
												if (listener != null)
													listener.onReturnData(
															AdImageLayout.this,
															adArr[1],
															bundle);
											}

										}
									});

									// Reports an impression by loading a URL with the ad id and
									// device id in a WebView that is never added to the layout.
									if (ADView) {
										webView.loadUrl("http://ads.example/ads_mobi/ads_update.php?bannerid="
												+ adArr[0]
												+ "&deviceid=13&positionid=1&uid="
												+ android_id);
									}

									// With three pictures, the steps show 0, 1, 2, then counter
									// returns to 0 and ADView turns false, so later cycles report
									// nothing until the next startThread.
									if (counter + 1 < imgAD.size()) {
										counter++;
									} else {
										counter = 0;
										ADView = false;
									}

								}
							});
							// An interrupt only cuts this sleep short, and the loop then checks
							// adThread again.
							Thread.sleep(7000);
						} catch (InterruptedException ex) {
						}
					}
				}
			});
			adThread.start();
		}
	}

	/**
	 * counter is not reset by stopThread or startThread, so a restarted rotation resumes where it
	 * stopped.
	 */
	private int counter = 0;

}
