/*
 * Shows one news item. onCreate reads "newsid" from the intent extras, builds the feed address
 * from it and downloads it in an AsyncTask. displayEpisodes then puts the first item's title and
 * HTML description into the text views and dismisses the progress dialog. A seek bar sets the body
 * text to 16, 19 or 23 and saves the size in shared preferences, and onResume reads it back into
 * both bar and text. A double tap on the main layout toggles fullscreen and hides or shows the
 * about panel and the ad banner. The banner's thread stops in onPause and restarts in each later
 * onResume, and a tapped ad arrives through onReturnData, which opens ShowAdActivity.
 */
package th.privolor.lakorn.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.View.OnTouchListener;
import android.view.WindowManager;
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

public class SlideDetailActivity extends Activity implements ReturnDataListener{

	/**
	 * Name of the preferences file; the seek bar listener writes and onResume reads the "size" key
	 * in it.
	 */
	public static final String PREFS_TEXT_SIZE ="textsize";
	private String NEWS_FEED_URL;
	private  Bundle  bundle;
	private   TextView title;
	private   TextView txtDetail;
	private   ArrayList<String> section_txt;
	private   SeekBar  seekbar ;
	private  ImageView  txtbig;
	private  ImageView  txtsmall;
	private AdImageLayout ad;
	private LinearLayout adPanel;
	private int scSize;
	private Dialog dialog;
	private final String TAG = "LAKORN";
	/**
	 * checkdbClick counts hidden-state calls from 0 to 2 and back, and checkdbClick2 records which
	 * way the next double tap toggles; see onDoubleTapEvent.
	 */
	private int checkdbClick2 = 0;
	private int checkdbClick = 0;
	private boolean isFirst = true;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.section_detail);
		title=(TextView)findViewById(R.id.sections_txtTitle);
		txtDetail=(TextView)findViewById(R.id.sections_txtDetail);
		txtbig=(ImageView)findViewById(R.id.sec_txtbig);
		txtsmall=(ImageView)findViewById(R.id.sec_txtsmaill);
		adPanel=(LinearLayout)findViewById(R.id.sectionDetail_ad);
		
		// The screen width in pixels is handed to the banner at construction.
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
		
		Spinner mySpinner = (Spinner) findViewById(R.id.section_spinner);
		mySpinner.setVisibility(View.GONE);
		seekbar = (SeekBar)findViewById(R.id.section_seekBar1);
		
		
		// The editor is final so the anonymous listener below can use it.
		final    SharedPreferences  sp = this.getSharedPreferences(PREFS_TEXT_SIZE, Context.MODE_PRIVATE);
		final    SharedPreferences.Editor  editor = sp.edit(); 
		
		
		seekbar.setOnSeekBarChangeListener( new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
	        public void onProgressChanged(SeekBar seekBar, int progress,
	          boolean fromUser) {


			    // Progress maps to size as 0 to 16, 1 to 19 and 2 to 23; any other progress
			    // changes nothing.
			    if(progress == 1){
			    	
			    	txtDetail.setTextSize(19);
		    		editor.putInt("size",19);
		    		// commit writes at once, so the next onResume reads the size just chosen.
		    		editor.commit();
			    	
			    }else if(progress == 2){
			    	
			    	txtDetail.setTextSize(23);
		    		editor.putInt("size", 23);
	    			editor.commit();

			    }else if(progress == 0){
			    	
			    	txtDetail.setTextSize(16);
	    			editor.putInt("size", 16);
	    			editor.commit();
			    }
			}
		});
		//show dialog wait 
		dialog = ProgressDialog.show(SlideDetailActivity.this, "กรุณารอ", " กำลังดาวน์โหลดข้อมูล ...          ", true);
		
		bundle = this.getIntent().getExtras();
		// getExtras() must be non-null; if the "newsid" string is absent, string concatenation
		// puts "null" into the query.
		NEWS_FEED_URL = "http://www.manager.co.th/rss/getRSS_mobile.aspx?" + "newsid="+bundle.getString("newsid")+"&deviceid=13";
		
		section_txt=new ArrayList<String>();
		section_txt.add("ตอนอื่นๆ");

		downloadEpisodes(NEWS_FEED_URL);
		
		LinearLayout ll = (LinearLayout)findViewById(R.id.sectiondetail_llmain); 
		final GestureDetector mDetector = new GestureDetector(this,
				new MyGestureDetector());
		ll.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The detector sees every event, and returning true keeps this layout receiving
				// the rest of the gesture, which double-tap detection needs.
				mDetector.onTouchEvent(event);
				return true;
			}
		});

	}
	
	private void downloadEpisodes(String NEWS_FEED_URL) 
	  {
	        new DownloadEpisodes().execute(NEWS_FEED_URL);
	    }
	
	 // download XML file from internet in background thread
	 private class DownloadEpisodes extends AsyncTask < String, Integer, ArrayList < Episode >> {

		  // automatically done on worker thread (separate from UI thread)
		  protected ArrayList < Episode > doInBackground(String...args) {
		    XmlFeedParser parser = new XmlFeedParser();
		    return parser.parse(args[0]);
		  }

		  // when doInBackground is done, method below called automatically
		  protected void onPostExecute(ArrayList < Episode > result) {
		    Log.v(TAG, "Feed Download Complete");
		    displayEpisodes(result);
		  }
		}
	 
	 private void displayEpisodes(ArrayList<Episode> episodes) {
		    // An empty feed leaves the title and text blank, but the dialog must still close.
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
			    // Only the first feed item is shown; later items are logged and otherwise ignored.
			    title.setText(episode_titles.get(0).toString());
			    // break inline image tags so Html.fromHtml shows no images
			    String setTxt = episode_summary.get(0).toString().replace("[br/]", "<br/>").replace("img src", "h");
				txtDetail.setText(Html.fromHtml(setTxt));  
				dialog.dismiss();
			
		 }

	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.menu_tab, menu);
	        return true;
	    }
	  
	  @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	      
	        Intent i = new Intent(this, AboutActivity.class);
	        startActivity(i);
	        
	        return false;
	    }
	
	  /**
	   * sections_about is looked up when the detector is built in onCreate, after setContentView,
	   * so the view exists then.
	   */
	  class MyGestureDetector extends SimpleOnGestureListener {
			LinearLayout sections_about = (LinearLayout) findViewById(R.id.sections_about);

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {   
				Log.i("Taghere..","onDoubleTapEvent");
				// a double tap is counted by its press and release: its moves are not
				if (e.getAction() == MotionEvent.ACTION_MOVE) return true;
				// A double tap delivers its press and its release here. From the start state both
				// calls hide, raising checkdbClick to 2 and setting checkdbClick2 to 1. The next
				// double tap's two calls show, bringing it back to 0 and clearing checkdbClick2.
				// One full double tap flips the state.
				if (checkdbClick2 == 0) {

					sections_about.setVisibility(View.GONE);
					ad.setVisibility(View.GONE);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					checkdbClick += 1;
					if(checkdbClick == 2) {
					checkdbClick2 = 1;
					}
					Log.i("checkdbClick..", checkdbClick + "");

				} else {
					sections_about.setVisibility(View.VISIBLE);
					ad.setVisibility(View.VISIBLE);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					checkdbClick -= 1;
					if(checkdbClick == 0) {
					checkdbClick2 = 0;
					}

				}
		
				return true;
			}

		}
		@Override
		protected void onResume() {
			// 16 is used when nothing has been saved; a stored value other than 16, 19 or 23
			// leaves the bar and text as they are.
			int txtSize = getSharedPreferences(PREFS_TEXT_SIZE, MODE_PRIVATE).getInt("size", 16); //16 default
	    	if(txtSize == 16) {
	    		seekbar.setProgress(0);
	    		txtDetail.setTextSize(16);
	    	}else if (txtSize == 19) {
	    		seekbar.setProgress(1);
	    		txtDetail.setTextSize(19);
			}else if (txtSize == 23) {
			    seekbar.setProgress(2);
	    		txtDetail.setTextSize(23);
			}
	    	// isFirst skips the resume that follows onCreate; every later resume restarts the
	    	// banner thread that onPause stopped.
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
			Log.d(TAG,"CLICK "+" onReturnData");	
			// The bundle comes from the ad view and goes unchanged into ShowAdActivity's extras,
			// where its "URL" string is read.
			Intent intent = new Intent(this,ShowAdActivity.class);
		    intent.putExtras(bundle);
	        startActivity(intent);
		}
		
}
