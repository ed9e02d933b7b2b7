/*
 * Shows one article of a multi-part story, chosen by a news id from the launching intent, with an
 * adjustable text size, a part picker, an ad strip and a double-tap fullscreen toggle. onCreate
 * builds the feed URL from that id and fills the spinner with one label per id in the allnewsid
 * extra. It then starts a background parse, and displayEpisodes renders the first parsed episode
 * as a title and an HTML body. Choosing a part in the spinner shows a new progress dialog and
 * repeats the download for that part's id. The text size set on the seek bar is saved in shared
 * preferences, and onResume restores it.
 */
package th.privolor.lakorn.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import th.privolor.lakorn.Episode;
import th.privolor.lakorn.R;
import th.privolor.lakorn.ReturnDataListener;
import th.privolor.lakorn.XmlFeedParser;
import th.privolor.lakorn.ui.AdImageLayout;

public class SectionsDetailActivity extends Activity implements ReturnDataListener {

	private final String TAG = "LAKORN";
	private String NEWS_FEED_URL;
	private TextView txtDetail;
	private TextView title;
	private Bundle bundle;
	private ImageView txtbig;
	private ImageView txtsmall;
	private SeekBar seekbar;
	private Dialog dialog;
	/**
	 * News ids of all parts from the launching intent; spinner position p maps to the id at index
	 * size - 1 - p.
	 */
	private ArrayList<String> allnewsid;
	private ArrayList<String> section_txt;

	private Spinner spinner;
	private ArrayAdapter<String> spinnerArrayAdapter;

	private AdImageLayout ad;
    private LinearLayout adPanel;
    private int scSize;

	private ScrollView sc;

	/**
	 * Stays zero until the spinner's first selection callback has been absorbed; after that, every
	 * selection loads a part.
	 */
	private int checkspinner = 0;
	/**
	 * Fullscreen toggle state for the double-tap handler: checkdbClick counts handled tap events,
	 * and checkdbClick2 says whether the next events restore the normal layout.
	 */
	private int checkdbClick2 = 0;
	private int checkdbClick = 0;
	/**
	 * Name of the preferences file that holds the chosen body text size under the key size.
	 */
	public static final String PREFS_TEXT_SIZE = "textsize";
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.section_detail);

		title = (TextView) findViewById(R.id.sections_txtTitle);
		txtDetail = (TextView) findViewById(R.id.sections_txtDetail);
		txtbig = (ImageView) findViewById(R.id.sec_txtbig);
		txtsmall = (ImageView) findViewById(R.id.sec_txtsmaill);
		sc = (ScrollView) findViewById(R.id.section_scrollView);


		adPanel = (LinearLayout) findViewById(R.id.sectionDetail_ad);

        scSize = getWindowManager().getDefaultDisplay().getWidth();
		ad = new AdImageLayout(this,scSize);
        ad.setReturnDataListener(this);
        adPanel.addView(ad);

		ImageView btBack = (ImageView) findViewById(R.id.section_back);

		btBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		seekbar = (SeekBar) findViewById(R.id.section_seekBar1);

		SharedPreferences textSize = getSharedPreferences(PREFS_TEXT_SIZE, MODE_PRIVATE);
		// Declared final so the seek bar listener can use it; each change is committed at once.
		final SharedPreferences.Editor editor = textSize.edit();

		seekbar.setOnSeekBarChangeListener(
				new SeekBar.OnSeekBarChangeListener() {


					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,  boolean fromUser) {
						// Seek bar steps map to sizes in sp: 0 to 16, 1 to 19 and 2 to 23. Any
						// other progress value changes nothing.
						if (progress == 1) {
							txtDetail.setTextSize(19);
							editor.putInt("size", 19);
							editor.commit();
						} else if (progress == 2) {
							txtDetail.setTextSize(23);
							editor.putInt("size", 23);
							editor.commit();
						} else if(progress == 0){
							txtDetail.setTextSize(16);
							editor.putInt("size", 16);
							editor.commit();
						}
					}
				});

		dialog = ProgressDialog.show(this, "กรุณารอ",
				" กำลังดาวน์โหลดข้อมูล ...          ", true);

		LinearLayout ll;

		// The launching intent must carry newsid and allnewsid extras. If allnewsid is missing,
		// the label loop below throws on the null list.
		bundle =getIntent().getExtras();
		NEWS_FEED_URL = "http://www.manager.co.th/rss/getRSS_mobile.aspx?newsid="
				+ bundle.getString("newsid")  + "&deviceid=13";
		allnewsid = bundle.getStringArrayList("allnewsid");

		// Index 0 gets a placeholder label, and each index i from 1 on is labelled part i+1. With
		// 3 ids the labels are the placeholder, part 2 and part 3, and the first selection
		// callback relabels index 0 as part 1.
		section_txt = new ArrayList<String>();
		section_txt.add("ตอนอื่นๆ");
		for (int i = 1; i < allnewsid.size(); i++) {
			section_txt.add("ตอนที่ " + (i + 1));
		}

		spinner = (Spinner) findViewById(R.id.section_spinner);

		// Creating adapter for spinner
		spinnerArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, section_txt);

		// Drop down layout style - list view with radio button
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spinner.setAdapter(spinnerArrayAdapter);
		spinner.setSelected(false);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Android reports the initial selection once the spinner is laid out. That first
				// callback only relabels item 0 and arms the listener, so opening the screen does
				// not start a second load of the article already being downloaded.
				if (checkspinner == 0) {
					section_txt.set(0, "ตอนที่ 1");
					checkspinner = 1;
					Log.d(TAG, "onItemSelected");
				} else {
					// Positions count parts from the end of allnewsid: with 3 ids, position 0
					// loads index 2 and position 2 loads index 0.
					int s = allnewsid.size() - (position + 1);
					NEWS_FEED_URL = "http://www.manager.co.th/rss/getRSS_mobile.aspx?newsid="
							+ allnewsid.get(s) + "&deviceid=13";

					loadsection(NEWS_FEED_URL);

					Log.d(TAG, "onItemSelected 2");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		downloadEpisodes(NEWS_FEED_URL);

		ll = (LinearLayout) findViewById(R.id.sectiondetail_llmain);

		final GestureDetector mDetector = new GestureDetector(this,new MyGestureDetector());

		ll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Every touch on the main layout goes to the detector and is reported as consumed.
				mDetector.onTouchEvent(event);

				return true;
			}
		});

	}

	/**
	 * Each double tap toggles fullscreen: it either hides the about bar and the ad and sets the
	 * window's fullscreen flag, or does the reverse.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		LinearLayout sections_about = (LinearLayout) findViewById(R.id.sections_about);
		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {

			Log.i("Taghere..", "onDoubleTapEvent");
			// a double tap is counted by its press and release: its moves are not
			if (e.getAction() == MotionEvent.ACTION_MOVE) return true;

			// A double tap reaches this point twice, once for the press and once for the release.
			// Hiding counts 0 to 1 to 2, and at 2 the flag flips; showing counts 2 to 1 to 0, and
			// at 0 it flips back. So each double tap toggles the mode once.
			if (checkdbClick2 == 0) {

				sections_about.setVisibility(LinearLayout.GONE);
				ad.setVisibility(LinearLayout.GONE);
				// The force-not-fullscreen flag is cleared first because it overrides the
				// fullscreen flag.
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				checkdbClick++;
				if (checkdbClick == 2) {
					checkdbClick2 = 1;
				}
				Log.i("checkdbClick..", checkdbClick + "");
			} else {

				sections_about.setVisibility(LinearLayout.VISIBLE);
				ad.setVisibility(LinearLayout.VISIBLE);
				getWindow()
						.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				checkdbClick--;
				if (checkdbClick == 0) {
					checkdbClick2 = 0;
				}
			}
			return true;
		}
	}

	private void downloadEpisodes(String NEWS_FEED_URL) {
		 new DownloadEpisodes().execute(NEWS_FEED_URL);
	}

	/**
	 * Only the first parsed episode is shown. An empty result just closes the dialog and leaves
	 * the previous title and body in place.
	 */
	private void displayEpisodes(ArrayList<Episode> episodes) {
		if (episodes.isEmpty()) {
			dialog.dismiss();
			return;
		}
		ArrayList<String> episode_titles = new ArrayList<String>();
		ArrayList<String> episode_summary = new ArrayList<String>();

		for (Episode episode : episodes) {

			Log.d(TAG, "Episode Title: " + episode.getTitle());

			episode_titles.add(episode.getTitle());
			episode_summary.add(episode.getDescription());

		}

		title.setText(episode_titles.get(0).toString());
		String setTxt = episode_summary.get(0).toString();

		// The feed writes line breaks as [br/]; turning them into <br/> lets Html.fromHtml render
		// them.
		String txtadnew = setTxt.replace("[br/]", "<br/>");

		// Rewriting "img src" as "h" means image tags are no longer img tags, so fromHtml does not
		// turn them into images.
		String txt = txtadnew.replace("img src", "h");

		txtDetail.setText(Html.fromHtml(txt));

		// Scrolls back to the top, so a newly loaded part starts at its beginning.
		sc.fullScroll(ScrollView.FOCUS_UP);
		dialog.dismiss();
	}

	private void loadsection(String section) {
		// Replaces the dialog field with a new progress dialog, which displayEpisodes dismisses
		// when this part arrives.
		dialog = ProgressDialog.show(this, "กรุณารอ",
				" กำลังดาวน์โหลดข้อมูล ...          ", true);

		downloadEpisodes(section);
	}

	private class DownloadEpisodes extends
			AsyncTask<String, Integer, ArrayList<Episode>> {
		@Override
		protected ArrayList<Episode> doInBackground(String... url) {
			XmlFeedParser parser = new XmlFeedParser();
			return parser.parse(url[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<Episode> result) {
			Log.v(TAG, "Feed Download Complete");
			displayEpisodes(result);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_tab, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i = new Intent(SectionsDetailActivity.this, AboutActivity.class);
		startActivity(i);
		return false;
	}

	@Override
	protected void onResume() {

		SharedPreferences txtsize = getSharedPreferences(PREFS_TEXT_SIZE, MODE_PRIVATE);
		// Defaults to 16 when nothing has been saved. Setting a different progress fires the seek
		// bar listener, which saves the same size again. A stored value other than 16, 19 or 23
		// leaves the view unchanged.
		int txtSize = txtsize.getInt("size", 16);
		if (txtSize == 16) {
			seekbar.setProgress(0);
			txtDetail.setTextSize(16);
		} else if (txtSize == 19) {
			seekbar.setProgress(1);
			txtDetail.setTextSize(19);
		} else if (txtSize == 23) {
			seekbar.setProgress(2);
			txtDetail.setTextSize(23);
		}

        // Skipped on the first resume; later resumes restart the ad thread that onPause stopped.
        if(!isFirst){
            ad.startThread();
        }
        isFirst = false;
		super.onResume();
	}

	@Override
	protected void onPause() {
		ad.stopThread();
		super.onPause();
	}

    @Override
    public void onReturnData(View mainPanel, String type, Bundle bundle) {
        Log.d(TAG, "CLICK  onReturnData");
        Intent intent = new Intent(this,ShowAdActivity.class);
        // The bundle from the ad layout is passed on unchanged as the ad screen's extras.
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
