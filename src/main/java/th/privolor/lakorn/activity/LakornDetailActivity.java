/*
 * Builds one drama's detail screen: a title and image taken from the "detail" extra, a grid of
 * episode buttons, and a second page with synopsis text, cast, a video thumbnail and a gallery.
 * onCreate splits the extra and then starts two AsyncTasks that parse feeds off the UI thread.
 * DownloadEpisodes fills the episode grid and closes the progress dialog, while
 * DownloadEpisodes_allLakorn scans a feed of all dramas for the entry whose story id matches and
 * fills page two. The tasks run independently, so either may finish first, and they share storyId,
 * the list arrays and the image loader. Clicks on buttons, panels and the ad banner each start
 * another activity, with the data it needs in a Bundle.
 */
package th.privolor.lakorn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import th.privolor.lakorn.Convert2Array;
import th.privolor.lakorn.Convert2Array2;
import th.privolor.lakorn.Episode;
import th.privolor.lakorn.ImageLoader;
import th.privolor.lakorn.R;
import th.privolor.lakorn.ReturnDataListener;
import th.privolor.lakorn.Utility;
import th.privolor.lakorn.XmlFeedParser;
import th.privolor.lakorn.ui.AdImageLayout;

public class LakornDetailActivity extends Activity implements
		ReturnDataListener {

	/**
	 * Tag used by every Log call in this activity.
	 */
	private final String TAG = "LAKORN";
	private ImageView bt_detail1;
	private ImageView bt_detail2;
	private TextView title;
	private TextView txtdetail;
	private TextView page2_title;
	private TextView page2_txtdetail;
	private ImageView page1_imgTitle;
	private ImageView page2_imgTitle;
	private FrameLayout page1;
	private FrameLayout page2;
	private ProgressDialog dialog;

	private LinearLayout adPanel;
	private AdImageLayout ad;
	/**
	 * Display width in pixels, handed to AdImageLayout to size the banner.
	 */
	private int scSize;
	/**
	 * Stays true until the first onResume, so that call can be told apart from later resumes.
	 */
	private boolean isFirst = true;
	private ImageView share;
	private ImageView play_youtube;
	private LinearLayout child;
	private LinearLayout gallery;
	private LinearLayout fullstory;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;

	Convert2Array convert = new Convert2Array();
	/**
	 * One loader serves every image view here, including those filled by the inner task.
	 */
	ImageLoader imageLoader = new ImageLoader(this);

	private String[] detailLakorn;
	private String storyId;
	private String imgURL;
	/**
	 * These arrays stay null unless the all-drama feed holds an entry for this story; the click
	 * listeners read them only at click time.
	 */
	private String[] galleryList;
	private String[] youtubeList;
	private String[] youtubeNameList;
	private String[] namelist;
	private String[] dramanamelist;
	/**
	 * Fixed page link sent to the share screen whatever drama is shown.
	 */
	String link = "http://www.manager.co.th/drama/default.aspx";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lakorn_detail);

		bt_detail1 = (ImageView) findViewById(R.id.LD_bt_detail1);
		bt_detail2 = (ImageView) findViewById(R.id.LD_bt_detail2);

		title = (TextView) findViewById(R.id.lakorndetial_title);
		page2_title = (TextView) findViewById(R.id.detail2_title);
		page2_txtdetail = (TextView) findViewById(R.id.detail2_txtDetail);
		page1_imgTitle = (ImageView) findViewById(R.id.detail_img);
		page2_imgTitle = (ImageView) findViewById(R.id.detail2_img);
		txtdetail = (TextView) findViewById(R.id.lakorndetial_detail);
		page1 = (FrameLayout) findViewById(R.id.PageDetail1);
		page2 = (FrameLayout) findViewById(R.id.PageDetail2);
		fullstory = (LinearLayout) findViewById(R.id.detail_fullStory);
		share = (ImageView) findViewById(R.id.lakorn_share);
		play_youtube = (ImageView) findViewById(R.id.detail_youtube);
		gallery = (LinearLayout) findViewById(R.id.g);

		adPanel = (LinearLayout) findViewById(R.id.lakornDetail_ad);
		scSize = getWindowManager().getDefaultDisplay().getWidth();
		ad = new AdImageLayout(this, scSize);
		ad.setReturnDataListener(this);
		adPanel.addView(ad);

		// Called from the UI thread, runOnUiThread runs the action at once, so dialog is set
		// before either download starts.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog = ProgressDialog.show(LakornDetailActivity.this,
						"กรุณารอ", " กำลังดาวน์โหลดข้อมูล ...          ", true);
			}
		});

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The starter must supply extras with a "detail" string; when there are no extras,
		// getExtras returns null and this line throws.
		String detail = extras.getString("detail");

		// The code reads the result by position: index 0 is the title, 1 the image URL and 2 the
		// story id.
		detailLakorn = convert.ConvertArray(detail);
		title.setText(detailLakorn[0]);
		page2_title.setText(detailLakorn[0]);

		imgURL = detailLakorn[1];
		// Trimmed because the id goes into a query string and is later compared with equals
		// against each feed entry's story id.
		storyId = detailLakorn[2].trim();

		// The URL may carry the entity "&amp;", which is turned back into a plain ampersand before
		// loading.
		imageLoader.DisplayImage(imgURL.replace("&amp;", "&"), this, page1_imgTitle);
		imageLoader.DisplayImage(imgURL.replace("&amp;", "&"), this, page2_imgTitle);

		// The story id is appended as a query parameter, so this feed lists only this drama's
		// episodes.
		String Section_FEED_URL = "http://www.manager.co.th/rss/getRSS_mobile.aspx?sourcenewsID="
				+ storyId + "&show=1&&deviceid=13";
		Log.d(TAG, "URL" + Section_FEED_URL);
		// Both tasks start here and deliver their results in onPostExecute on the UI thread, in no
		// fixed order.
		downloadEpisodes(Section_FEED_URL);

		String FEED_URL = "http://www.manager.co.th/rss/getRSSDrama.aspx?deviceid=13";
		downloadEpisodes_allLakorn(FEED_URL);

		ImageView btBack = (ImageView) findViewById(R.id.lakorndetail_back);
		btBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				LakornDetailActivity.this.finish();
			}
		});

		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent gotoShare = new Intent(getBaseContext(), ShareActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", title.getText().toString());
				bundle.putString("link", link);
				gotoShare.putExtras(bundle);
				startActivity(gotoShare);
			}

		});

		// The two buttons act as tabs: each shows its own page, hides the other and swaps both
		// button images between active and inactive.
		bt_detail1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				page1.setVisibility(View.VISIBLE);
				page2.setVisibility(View.GONE);
				bt_detail1.setImageResource(R.drawable.bt_section_ac);
				bt_detail2.setImageResource(R.drawable.bt_detail_inac);
			}
		});

		bt_detail2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				page1.setVisibility(View.GONE);
				page2.setVisibility(View.VISIBLE);
				bt_detail1.setImageResource(R.drawable.bt_section_inac);
				bt_detail2.setImageResource(R.drawable.bt_detail_ac);
			}
		});

	}

	private void downloadEpisodes_allLakorn(String FEED_URL) {
		DownloadEpisodes_allLakorn downloadEpisodes_allLakorn = new DownloadEpisodes_allLakorn();
		downloadEpisodes_allLakorn.execute(FEED_URL);
	}

	private void downloadEpisodes(String Section_FEED_URL) {
		DownloadEpisodes downloadEpisodes = new DownloadEpisodes();
		downloadEpisodes.execute(Section_FEED_URL);
	}

	/**
	 * Lays the episodes out as a grid of rows with three buttons each, reusing the last row under
	 * ll_detail_bt while it has fewer than three children.
	 */
	private void displayEpisodes(ArrayList<Episode> episodes) {
		int i = 0;
		// i counts up and is the list position, while j counts down and is the number shown on the
		// button.
		int j = episodes.size();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Converts 3 dp to pixels; at density 2.0 the margin is 6 px on each side.
		int MarginL = (int) (3 * metrics.density);

		// Weight 1.0 makes the three cells of a row share its width equally.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		params.setMargins(MarginL, MarginL, MarginL, MarginL);

		// The three lists are filled in the same iteration, so one index gives the title, ep and
		// news id of the same episode.
		final ArrayList<String> episode_titles = new ArrayList<String>();
		final ArrayList<String> episode_ep = new ArrayList<String>();
		final ArrayList<String> episode_newsid = new ArrayList<String>();
		
		LinearLayout parent = (LinearLayout) findViewById(R.id.ll_detail_bt);
		for (Episode episode : episodes) {
			Log.d(TAG, "Episode Title: " + episode.getTitle());
			episode_titles.add(episode.getTitle());
			episode_ep.add(episode.getEP());
			episode_newsid.add(episode.get_newsID());

			// A new row is started when the parent is empty or its last row already holds three
			// cells.
			if (parent.getChildCount() > 0) {
				child = (LinearLayout) parent.getChildAt(parent.getChildCount() - 1);
				if (child.getChildCount() >= 3) {
					child = new LinearLayout(this);
					child.setLayoutParams(new ViewGroup.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					parent.addView(child);

				}
			} else {
				child = new LinearLayout(this);
				child.setLayoutParams(new ViewGroup.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				parent.addView(child);
			}

			TextView episodeTxt = new TextView(this);
			// With 5 episodes the buttons read 5, 4, 3, 2, 1 from first to last.
			episodeTxt.setText("ตอนที่ "+ j);
			
			episodeTxt.setBackgroundResource(R.drawable.bt_section_box);
			episodeTxt.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			episodeTxt.setTextColor(Color.WHITE);
			episodeTxt.setTextAppearance(getApplicationContext(),
					R.style.boldText);
			episodeTxt.setGravity(Gravity.CENTER);
			// The tag keeps the button's list position; the listener below uses it to index the
			// three lists.
			episodeTxt.setTag(i);

			episodeTxt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The Integer tag is read back through its string form.
					String tag = view.getTag().toString();
					int a = Integer.parseInt(tag);
					Log.d(TAG, "a =" + a);
					Intent section = new Intent(getBaseContext(),
							SectionsDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", episode_titles.get(a));
					bundle.putString("ep", episode_ep.get(a));
					bundle.putString("newsid", episode_newsid.get(a));
					// The full id list goes along with the chosen id.
					bundle.putStringArrayList("allnewsid", episode_newsid);
					section.putExtras(bundle);
					startActivity(section);
				}
			});

			// Every cell shares the same params object, so all of them get the same margins and
			// weight.
			child.addView(episodeTxt, params);

			i++;
			j--;
		}
		// pad the last row with empty cells so it has three columns
		if (i % 3 == 1) {
			TextView episodeTxtMockUp = new TextView(this);
			episodeTxtMockUp.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			child.addView(episodeTxtMockUp, params);

			TextView episodeTxtMockUp2 = new TextView(this);
			episodeTxtMockUp2.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			child.addView(episodeTxtMockUp2, params);
		} else if (i % 3 == 2) {
			TextView episodeTxtMockUp = new TextView(this);
			episodeTxtMockUp.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			child.addView(episodeTxtMockUp, params);
		}
		// The dialog is closed only here, once the per-story feed has been laid out.
		dialog.dismiss();
	}

	/**
	 * Adds one inflated row per cast name, pairing namelist[i] with dramanamelist[i], so
	 * dramanamelist must be at least as long as namelist.
	 */
	private void setActor() {
		ViewGroup parent = (ViewGroup) findViewById(R.id.ll_page2);
		// The holder only keeps the current row's two text views and is overwritten on each pass.
		ViewHolder holder = new ViewHolder();
		LayoutInflater inflater = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < namelist.length; i++) {
			View view = inflater.inflate(R.layout.actorlist, null);
			parent.addView(view);
			holder.txt = (TextView) view.findViewById(R.id.acName);
			holder.txt2 = (TextView) view.findViewById(R.id.acName2);
			holder.txt.setText(namelist[i]);
			holder.txt2.setText(dramanamelist[i]);
		}
	}

	static class ViewHolder {
		TextView txt;
		TextView txt2;
	}

	/**
	 * Fetches and decodes an image after unescaping "&amp;". It returns null when decoding yields
	 * no bitmap or when any exception is thrown, because the catch block swallows it.
	 */
	private Bitmap loadImg(String URL1) {
		Bitmap img = null;
		try {
			URL1 = URL1.replace("&amp;", "&");
			URL ulrn = new URL(URL1);
			HttpURLConnection con = (HttpURLConnection) ulrn.openConnection();
			InputStream is = con.getInputStream();
			Bitmap bmp = BitmapFactory.decodeStream(is);
			is.close();
			if (null != bmp) {
				img = bmp;
			}

			else {
				System.out.println("The Bitmap is NULL");
			}

		} catch (Exception e) {
		}

		return img;
	}

	/**
	 * Parses the per-story feed in the background and hands the episodes to displayEpisodes.
	 */
	private class DownloadEpisodes extends
			AsyncTask<String, Integer, ArrayList<Episode>> {

		@Override
		protected ArrayList<Episode> doInBackground(String... url) {
			XmlFeedParser parser = new XmlFeedParser();
			// Only the first URL passed to execute is used.
			return parser.parse(url[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<Episode> result) {
			Log.v(TAG, "Feed Download Complete");
			displayEpisodes(result);
		}
	}

	/**
	 * Parses the feed of all dramas and fills page two from the entry that matches this story.
	 */
	private class DownloadEpisodes_allLakorn extends
			AsyncTask<String, Integer, ArrayList<Episode>> {

		@Override
		protected ArrayList<Episode> doInBackground(String... url) {
			XmlFeedParser parser = new XmlFeedParser();
			return parser.parse(url[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<Episode> result) {
			Log.v(TAG, "Feed Download Complete");
			displayEpisodes_allLakorn(result);
		}

		private void displayEpisodes_allLakorn(ArrayList<Episode> episodes) {

			String youtubelist;
			String nameList;
			String nameDramaList;
			String youtubeName;
			String glarge;
			String storyID;
			String fact;
			String synopsis;
			// Stays null when no entry matches, which ends the method early below.
			String episodeDetail = null;

			for (Episode episode : episodes) {
				youtubelist = episode.get_youtubelist().toString();
				nameList = episode.get_name().toString();
				nameDramaList = episode.get_nameDrama().toString();
				youtubeName = episode.get_youtubeTxt().toString();
				glarge = episode.get_glarge().toString();
				storyID = episode.get_storyID().toString();
				fact = episode.get_fact().toString();
				synopsis = episode.get_synopsis();
				// The first entry whose story id equals the trimmed id from the extra wins, and
				// the loop stops there.
				if (storyID.equals(storyId)) {
					// Seven fields are joined with ",," into one string, in the order fact,
					// synopsis, video URLs, video names, names, drama names, gallery.
					episodeDetail = fact + ",," + synopsis + ",," + youtubelist
							+ ",," + youtubeName + ",," + nameList + ",,"
							+ nameDramaList + ",," + glarge;
					break;
				}
			}
			if (episodeDetail == null)
				return;
			Convert2Array2 convert = new Convert2Array2();
			// The code then indexes detail as if it holds those seven fields in join order, at
			// positions 0 to 6.
			String[] detail = convert.ConvertArray(episodeDetail);
			page2_txtdetail.setText(detail[0]);
			// Each list field is split on single commas into its own array.
			youtubeList = detail[2].split(",");
			youtubeNameList = detail[3].split(",");
			namelist = detail[4].split(",");
			dramanamelist = detail[5].split(",");
			galleryList = detail[6].split(",");
			// Runs only after namelist and dramanamelist are set just above.
			setActor();
			// Builds a thumbnail URL from the first video URL by replacing the watch-page prefix
			// with the thumbnail-host prefix and appending "/0.jpg", so video id X yields a path
			// ending in vi/X/0.jpg.
			imageLoader.DisplayImage(youtubeList[0].trim().replace(
					"http://m.youtube.com/watch?v=",
					"http://img.youtube.com/vi/")
					+ "/0.jpg", LakornDetailActivity.this, play_youtube);
			Log.d(TAG,
					"play_youtube"
							+ youtubeList[0].trim().replace(
									"http://m.youtube.com/watch?v=",
									"http://img.youtube.com/vi/") + "/0.jpg");

			play_youtube.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(youtubeList[0].trim()));
					// When the YouTube app is installed, the intent targets its watch activity
					// directly; otherwise the system picks a handler for the plain VIEW intent.
					if (Utility.isAppInstalled("com.google.android.youtube",
							getBaseContext())) {
						intent.setClassName("com.google.android.youtube",
								"com.google.android.youtube.WatchActivity");
					}
					startActivity(intent);
				}
			});
			LinearLayout allvdo = (LinearLayout) findViewById(R.id.detail_allvdo);
			allvdo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent gotoAllvdo = new Intent(getBaseContext(),
							AllVDOLakornActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArray("title", youtubeNameList);
					bundle.putStringArray("url", youtubeList);
					gotoAllvdo.putExtras(bundle);
					startActivity(gotoAllvdo);
				}
			});

			Log.d(TAG, "episodeDetail =" + episodeDetail);
			Log.d(TAG, "detail[0] =" + detail[0]);
			Log.d(TAG, "detail[1] =" + detail[1]);
			Log.d(TAG, "detail[2] =" + detail[2]);
			Log.d(TAG, "detail[3] =" + detail[3]);
			Log.d(TAG, "detail[4] =" + detail[4]);
			Log.d(TAG, "detail[5] =" + detail[5]);
			Log.d(TAG, "detail[6] =" + detail[6]);

			// String.split always returns at least one element, so index 0 is read without a
			// length check, while indexes 1 to 3 are guarded.
			Log.d(TAG, "galleryList[0] =" + galleryList[0]);
			if (galleryList.length > 1) Log.d(TAG, "galleryList[1] =" + galleryList[1]);
			if (galleryList.length > 2) Log.d(TAG, "galleryList[2] =" + galleryList[2]);
			if (galleryList.length > 3) Log.d(TAG, "galleryList[3] =" + galleryList[3]);

			img1 = (ImageView) findViewById(R.id.g1);
			img2 = (ImageView) findViewById(R.id.g2);
			img3 = (ImageView) findViewById(R.id.g3);
			img4 = (ImageView) findViewById(R.id.g4);

			// Only the first four gallery images are shown, in g1 to g4; the photo screen gets the
			// whole list.
			imageLoader.DisplayImage(galleryList[0].trim().replace("&amp;", "&"), LakornDetailActivity.this, img1);
			if (galleryList.length > 1) imageLoader.DisplayImage(galleryList[1].trim().replace("&amp;", "&"), LakornDetailActivity.this, img2);
			if (galleryList.length > 2) imageLoader.DisplayImage(galleryList[2].trim().replace("&amp;", "&"), LakornDetailActivity.this, img3);
			if (galleryList.length > 3) imageLoader.DisplayImage(galleryList[3].trim().replace("&amp;", "&"), LakornDetailActivity.this, img4);

			gallery.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent showphoto = new Intent(getBaseContext(),
							showPhotoLakornActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArray("imgArray", galleryList);
					showphoto.putExtras(bundle);
					startActivity(showphoto);
				}
			});

			// The second joined field, detail[1], is what gets passed on as "newsid".
			fullstory.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent gotoFullStory = new Intent(getBaseContext(), FullStoryActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("newsid", detail[1]);
					gotoFullStory.putExtras(bundle);
					startActivity(gotoFullStory);
				}
			});

		}
	}

	/**
	 * Stops the ad banner's thread while the activity is not in the foreground.
	 */
	@Override
	protected void onPause() {
		ad.stopThread();
		super.onPause();
	}

	/**
	 * The first resume, which follows onCreate, skips startThread; each later resume restarts what
	 * onPause stopped.
	 */
	@Override
	protected void onResume() {
		if (!isFirst)
			ad.startThread();

		isFirst = false;
		super.onResume();
	}

	/**
	 * Called by the ad banner when it is tapped; its bundle is forwarded unchanged to the ad
	 * screen.
	 */
	@Override
	public void onReturnData(View mainPanel, String type, Bundle bundle) {
		Log.d(TAG, "CLICK  onReturnData");
		Intent intent = new Intent(this, ShowAdActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);

	}

}
