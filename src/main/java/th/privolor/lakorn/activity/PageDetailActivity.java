/*
 * Shows one episode's title, date, HTML body and header image from the extras sent by the list
 * screen, with buttons for the photo gallery, sharing and going back. The body text size comes
 * from a three-step slider saved in shared preferences and reapplied in onResume. A double tap on
 * the main layout hides the title bar and banner and switches to full screen, and the next double
 * tap undoes it. The episode's tracking URL is loaded into a WebView that this activity never adds
 * to a layout, so the page is fetched without being shown. The ad banner follows the same pause
 * and resume pattern as the list screen.
 */
package th.privolor.lakorn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import th.privolor.lakorn.Convert2Array;
import th.privolor.lakorn.ImageLoader;
import th.privolor.lakorn.R;
import th.privolor.lakorn.ReturnDataListener;
import th.privolor.lakorn.ui.AdImageLayout;

public class PageDetailActivity extends Activity implements ReturnDataListener {

	private TextView title,date,txtDetail;
	private ImageView img,share;
	private SeekBar seekbar;	
	/**
	 * Default share link, replaced in onCreate by the link extra.
	 */
	private String link ="http://www.manager.co.th/drama/default.aspx";
	private WebView webView;
    private AdImageLayout ad;
	private LinearLayout adPanel;
	private int scSize;
	private LinearLayout maintitlebar;
	private boolean isFirst = true;
	public static final String PREFS_TEXT_SIZE = "textsize";	

	//double tap
	  private  int checkdbClick = 0;
	  /**
	   * Double-tap state: checkdbClick counts events from 0 up to 2, and checkdbClick2 records
	   * whether the screen is in full-screen mode (1) or not (0).
	   */
	  private  int checkdbClick2 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.news_detail);
		title = (TextView)findViewById(R.id.detail_title);
		date = (TextView)findViewById(R.id.detail_date);
		txtDetail = (TextView)findViewById(R.id.detail_txtdetail);		
		img = (ImageView)findViewById(R.id.detail_img);
		share = (ImageView)findViewById(R.id.newsdetail_btShare);
		LinearLayout bt_gallery = (LinearLayout)findViewById(R.id.news_detail_morephoto);	
		maintitlebar = (LinearLayout)findViewById(R.id.detail_maintitlebar) ;
		
		// Created in code and never attached to the layout; it exists only to load the tracking
		// URL below.
		webView = new WebView(this);
		
		
		//init Ad 
		adPanel = (LinearLayout)findViewById(R.id.pageDetail_ad);
		scSize = getWindowManager().getDefaultDisplay().getWidth();
		ad = new AdImageLayout(PageDetailActivity.this, scSize);
	    ad.setReturnDataListener(this);
		adPanel.addView(ad);

		
	    // Shown here and dismissed at the end of onCreate, so it only covers the synchronous
	    // setup.
	    dialog = ProgressDialog.show(PageDetailActivity.this, "กรุณารอ", " กำลังดาวน์โหลดข้อมูล ...          ", true);
		// double tap on the main layout toggles full screen
		 LinearLayout ll = (LinearLayout)findViewById(R.id.newsdetail_llmain);
		 final GestureDetector mDetector = new GestureDetector(this, new MyGestureDetector());
         ll.setOnTouchListener(new View.OnTouchListener() {
                 public boolean onTouch(View v, MotionEvent event) {
                        // Every touch on the main layout goes to the detector, and returning true
                        // keeps the layout receiving the rest of the gesture.
                        mDetector.onTouchEvent(event);
                        return true;
                 }
         });
		
		
		// The title, date, link, detail and truehiz extras must all be present, since each is
		// dereferenced with toString.
		Bundle bundle = this.getIntent().getExtras();
		
		title.setText(bundle.getString("title").toString());
		date.setText(bundle.getString("date").toString());
		link = bundle.getString("link").toString();
			
		String setTxt = bundle.getString("detail").toString();
		// The feed marks line breaks as [br/]; they become real HTML breaks for Html.fromHtml, and
		// "img src" is rewritten so the body keeps no image tag to render.
		setTxt = setTxt.replace("[br/]", "<br/>");
	    setTxt = setTxt.replace("img src", "h");
	   
		txtDetail.setText(Html.fromHtml(setTxt));
				
		String gallery= bundle.getString("gallery");
		String truehiz = bundle.getString("truehiz").toString();
		// Strips the image-tag wrapper from the truehiz value, leaving the URL that the WebView
		// loads.
		truehiz = truehiz.replace("<img src=", "");
	    truehiz = truehiz.replace("- สกู๊ปละครออนไลน์ - ข่าวละคร-ซิทคอม\" width=1 height=1>", "");
	     webView.loadUrl(truehiz);
	    Log.d(TAG,"TRUE HIZ LINK ="+truehiz);
		
		Convert2Array convert = new Convert2Array();
		// The gallery string is split into an array of image URLs that the gallery button hands to
		// showPhotoLakornActivity.
		final String[] gallerylist = convert.ConvertArray(gallery);
		
		
		
		bt_gallery.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent showphoto = new Intent(getBaseContext(), showPhotoLakornActivity.class);
				Bundle b = new Bundle();				
				b.putStringArray("imgArray", gallerylist);
				showphoto.putExtras(b);
				startActivity(showphoto);
				}
		});
		
		
		ImageView btBack = (ImageView)findViewById(R.id.newsdetail_back);
		btBack.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View arg0) {
				finish();
			}
		});
		
		
		share.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				Intent gotoShare = new Intent(getBaseContext(), ShareActivity.class);
				Bundle b = new Bundle();
				
				// Sharing uses the title currently shown and the link taken from the extras.
				b.putString("title", title.getText().toString());
				b.putString("link", link);
				gotoShare.putExtras(b);
				startActivity(gotoShare);
				
			}
		});
		
		// text size slider, stored in preferences
        seekbar = (SeekBar)findViewById(R.id.newsdetail_seekBar2);
		// One editor is kept for the life of the listener; each slider change writes and commits
		// at once.
		final SharedPreferences.Editor editor = getSharedPreferences(PREFS_TEXT_SIZE, MODE_PRIVATE).edit();
        
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar seekBar) {
			}			
			public void onStartTrackingTouch(SeekBar seekBar) {
			}			
			public void onProgressChanged(SeekBar arg0, int num, boolean arg2) {
				
				// Slider steps map to sizes: 0 gives 16, 1 gives 19, 2 gives 23; the same size is
				// applied to the body and title and saved under "size".
				if(num == 1){
					txtDetail.setTextSize(19);
					title.setTextSize(19);
					editor.putInt("size", 19);
					editor.commit();
				}else if(num == 2){
					txtDetail.setTextSize(23);
					title.setTextSize(23);
					editor.putInt("size", 23);
					editor.commit();
					
				}else if(num == 0){
					txtDetail.setTextSize(16);
					title.setTextSize(16);
					editor.putInt("size", 16);
					editor.commit();
				}
				
			}
		});
		
		// load the header image from its URL
		try {
			// A missing images extra or a loader failure is swallowed, leaving the header image
			// empty.
			String url1;
			url1 = bundle.getString("images").toString().replace("&amp;", "&");
			new ImageLoader(this).DisplayImage(url1, this, img);
		} catch (Exception e) {
		}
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
	        Intent i =   new Intent(this, AboutActivity.class);	
		   	startActivity(i);	    	
		   	return false;
		}
	    
	   
		@Override
		protected void onResume() {
			// Reverses the slider mapping: saved 16, 19 or 23 set progress 0, 1 or 2, and anything
			// else leaves the slider as it is; a missing value defaults to 16.
			int txtSize = getSharedPreferences(PREFS_TEXT_SIZE, MODE_PRIVATE).getInt("size", 16);
			if(txtSize == 16){
				// setProgress calls onProgressChanged when the value changes, which also resizes
				// the title and saves the size again.
				seekbar.setProgress(0);  
				txtDetail.setTextSize(16);
			}else if(txtSize == 19){
				seekbar.setProgress(1);  
				txtDetail.setTextSize(19);
			}else if(txtSize == 23){	
				seekbar.setProgress(2);  
				txtDetail.setTextSize(23);
			}
			// As on the list screen, the first resume skips startThread, and later ones restart
			// what onPause stopped.
			if(!isFirst){ad.startThread();}
	    	isFirst = false;
			super.onResume();
		}
		
		 @Override
		    protected void onPause() {
			 ad.stopThread();
			super.onPause();
		}
		private ProgressDialog dialog;
		/**
		 * Banner click callback: forwards the ad's bundle to ShowAdActivity.
		 */
		public void onReturnData(View layout, String type, Bundle bundle) {
			
			Log.d(TAG, "CLICK  onReturnData");
			Intent intent = new Intent(PageDetailActivity.this, ShowAdActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}

			private final String TAG = "LAKORN";
			
	       // double tap toggles full screen
			class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		            /**
		             * Toggles full screen by counting non-move events within double taps: each
		             * double tap delivers a press and a release.
		             */
		            @Override
		            public boolean onDoubleTapEvent(MotionEvent e) {
		                        	Log.i("Taghere..", "onDoubleTapEvent");
		                        	// a double tap is counted by its press and release: its moves are not
		                        	if (e.getAction() == MotionEvent.ACTION_MOVE) return true;
		                        	
		                        	// Trace from the start: press gives checkdbClick 1, release
		                        	// gives 2 and sets checkdbClick2 to 1 (full screen); the next
		                        	// tap's press gives 1 and release gives 0, which clears
		                        	// checkdbClick2.
		                        	if(checkdbClick2 == 0){
		                        		 maintitlebar.setVisibility(View.GONE);
		                        		 ad.setVisibility(View.GONE);
			                              getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			                              getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			                              // Both events of one double tap land in the same branch,
			                              // because the flag flips only when the count reaches its
			                              // end value.
			                              checkdbClick+=1;
		  		                               
			  		                        if(checkdbClick==2){
			  		                        checkdbClick2 = 1;
			  		                        }
			  		                             
			  	                            Log.i("checkdbClick..", checkdbClick+"");
		
		                        	}else {
		                        		// Restores the title bar, banner and normal window flags.
		                        		maintitlebar.setVisibility(View.VISIBLE);
		                        		ad.setVisibility(View.VISIBLE);
		  	                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		  	                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		  	                            checkdbClick-=1;
		  		                             
		  		                        if(checkdbClick==0){
		  		                        checkdbClick2 = 0;
		  		                        }
		                        	}
		                // Returning true marks every double-tap event as handled.
		                return true;
		            }
		            
		} 
		  
		
}
