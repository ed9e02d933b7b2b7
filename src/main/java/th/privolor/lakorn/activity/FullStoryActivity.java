/*
 * Shows one news story chosen by the "newsid" extra. It builds a feed URL from that id, parses it
 * in a background task, and puts the first entry's title and HTML body into two text views. A
 * three-step seek bar sets the text size and stores it in shared preferences; onResume reads it
 * back to set both the bar and the body size. A double tap on the main layout toggles full screen,
 * hiding the about strip and the ad banner. The banner's thread is stopped in onPause and
 * restarted on later resumes.
 */
package th.privolor.lakorn.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import th.privolor.lakorn.Episode;
import th.privolor.lakorn.R;
import th.privolor.lakorn.ReturnDataListener;
import th.privolor.lakorn.XmlFeedParser;
import th.privolor.lakorn.ui.AdImageLayout;

public class FullStoryActivity extends Activity implements ReturnDataListener{
	private String NEWS_FEED_URL;
	private final String TAG = "LAKORN";
	private TextView txtDetail, title;
	private Bundle bundle;
	private Dialog dialog;
	private AdImageLayout ad;
	private LinearLayout adPanel;
	private int scSize;
	SeekBar seekbar;
	Spinner spinner;
	ArrayList<String> section_txt;
	ArrayAdapter<String> spinnerArrayAdapter;
	int checkspinner = 0;
	float sizetxt = 16;
	/**
	 * checkdbClick counts double-tap events while hiding, up to 2, and counts back down while
	 * showing. checkdbClick2 sets the direction of the next event: 0 means hide, 1 means show.
	 */
	int checkdbClick2 = 0;
	int checkdbClick = 0;
	ImageView txtbig,txtsmall;
	public static final String PREFS_TEXT_SIZE = "textsize";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.section_detail);
		
		title = (TextView) findViewById(R.id.sections_txtTitle);
		txtDetail = (TextView) findViewById(R.id.sections_txtDetail);
		txtbig = (ImageView) findViewById(R.id.sec_txtbig);
		txtsmall = (ImageView) findViewById(R.id.sec_txtsmaill);
		adPanel = (LinearLayout) findViewById(R.id.sectionDetail_ad);
		scSize = getWindowManager().getDefaultDisplay().getWidth();
		ad = new AdImageLayout(this, scSize);
		ad.setReturnDataListener(this);
		adPanel.addView(ad);
		ImageView btBack = (ImageView) findViewById(R.id.section_back);
		btBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		seekbar = (SeekBar)findViewById(R.id.section_seekBar1);
		// The size is stored under key "size" and committed on every change, so onResume sees it.
		SharedPreferences Preferences = getSharedPreferences(PREFS_TEXT_SIZE, MODE_PRIVATE);
		final Editor PrefsData = Preferences.edit();
		seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
		
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress 0, 1 and 2 map to 16, 19 and 23 sp for both the body and the title. Any
				// other progress value changes nothing.
				if(progress==1){
					txtDetail.setTextSize(19);
					title.setTextSize(19);
					
					PrefsData.putInt("size",19);
					PrefsData.commit();

				}else if(progress==2){
					txtDetail.setTextSize(23);
					title.setTextSize(23);
					PrefsData.putInt("size",23);
					PrefsData.commit();
				}else if(progress==0){
					
					txtDetail.setTextSize(16);
					title.setTextSize(16);
					PrefsData.putInt("size",16);
					PrefsData.commit();
				}
				
			}
		});
		dialog = ProgressDialog
				.show(FullStoryActivity.this, "กรุณารอ",
						" กำลังดาวน์โหลดข้อมูล ...          ", true);
		
		bundle = getIntent().getExtras();
		
		// The "newsid" extra is inserted into the feed query.
		NEWS_FEED_URL = "http://www.manager.co.th/rss/getRSS_mobile.aspx?newsid="
				+ bundle.getString("newsid")+"&deviceid=13";
		
		spinner = (Spinner) findViewById(R.id.section_spinner);
		spinner.setVisibility(View.GONE);
		downloadEpisodes(NEWS_FEED_URL);
		
		LinearLayout ll = (LinearLayout)findViewById(R.id.sectiondetail_llmain);
		final 	GestureDetector mDetector = new GestureDetector(this, new MyGestureDetector());
		// Every touch on the main layout goes to the gesture detector. Returning true keeps the
		// rest of each gesture coming to this listener.
		ll.setOnTouchListener(new OnTouchListener() {
	    	
	    	@Override
			public boolean onTouch(View v, MotionEvent event) {
				mDetector.onTouchEvent(event);
				
				return true;
			}
	    });
	}
	private void downloadEpisodes(String NEWS_FEED_URL) {
		new DownloadEpisodes().execute(NEWS_FEED_URL);
	}
	class MyGestureDetector extends SimpleOnGestureListener {
		/**
		 * Looked up when onCreate creates the detector, after setContentView.
		 */
		LinearLayout sections_about = (LinearLayout) findViewById(R.id.sections_about);

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			Log.i("Taghere..", "onDoubleTapEvent");
			// a double tap is counted by its press and release: its moves are not
			if (e.getAction() == MotionEvent.ACTION_MOVE) return true;
			// Trace: both counters start at 0. The press of a first double tap hides and sets
			// checkdbClick to 1, and its release hides again and sets it to 2, so checkdbClick2
			// becomes 1. The next double tap's press shows and drops it to 1, and its release
			// drops it to 0, resetting checkdbClick2. So each full double tap toggles full screen
			// once.
			if (checkdbClick2 == 0) {
				sections_about.setVisibility(View.GONE);
				ad.setVisibility(View.GONE);
				// FORCE_NOT_FULLSCREEN is cleared before FULLSCREEN is added, and the reverse on
				// the way back, so the two flags are never set together.
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				checkdbClick++;
				if (checkdbClick == 2) {
					checkdbClick2 = 1;
				}
				Log.i("checkdbClick..", "" + checkdbClick);
			} else {
				sections_about.setVisibility(View.VISIBLE);
				ad.setVisibility(View.VISIBLE);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				checkdbClick--;
				if (checkdbClick == 0) {
					checkdbClick2 = 0;
				}
			}

			return true;

		}
	}
	private class DownloadEpisodes extends
			AsyncTask<String, Integer, ArrayList<Episode>> {
		protected ArrayList<Episode> doInBackground(String... url) {
			XmlFeedParser parser = new XmlFeedParser();
			return parser.parse(url[0]);
		}

		protected void onPostExecute(ArrayList<Episode> result) {
			
			Log.v(TAG, "Feed Download Complete");
			displayEpisodes(result);
		}
		
		
	}

	private void displayEpisodes(ArrayList<Episode> episodes) {
		// An empty feed only closes the dialog, leaving the title and body as laid out.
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
		String setTxt;
		// Only the first entry is shown, even if the feed holds more.
		title.setText(episode_titles.get(0).toString());
	   
			// "[br/]" markers become real <br/> tags for Html.fromHtml. "img src" is rewritten to
			// "h", so image tags are no longer img tags and no picture is drawn.
			setTxt=episode_summary.get(0)
		       .toString()
		       .replace("[br/]", "<br/>")
		       .replace("img src", "h");
			txtDetail.setText(Html.fromHtml(setTxt));
			 dialog.dismiss();
		 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_tab, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i = new Intent(this, AboutActivity.class);
		startActivity(i);

		return false;

	}
	@Override
	protected void onResume() {
		SharedPreferences Preferences = getSharedPreferences(PREFS_TEXT_SIZE, MODE_PRIVATE);
		// Defaults to 16 when nothing has been saved. setProgress fires the seek bar listener when
		// the value changes, and that also resizes the title. If the value matches the current
		// progress, only the body size is set here.
		int txtSize = Preferences.getInt("size",16);
		
		if(txtSize==16){
			seekbar.setProgress(0);
			txtDetail.setTextSize(16);
		}else if(txtSize==19){
			seekbar.setProgress(1);
			txtDetail.setTextSize(19);
		}else if(txtSize==23){
			seekbar.setProgress(2);
			txtDetail.setTextSize(23);
		}
		// The first resume follows onCreate, so startThread runs only on later resumes, restarting
		// what onPause stopped.
		if (!isFirst) {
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
	private boolean isFirst = true;
	@Override
	public void onReturnData(View mainPanel, String type, Bundle bundle) {
		Log.d(TAG,"CLICK  onReturnData");
		Intent intent = new Intent(this, ShowAdActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
