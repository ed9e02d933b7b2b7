/*
 * Builds the app's main screen: after a connectivity check it starts two background feed
 * downloads, one filling a vertical list of episode rows with thumbnails and one filling a
 * swipeable cover slideshow. Each download's result reaches its display method on the UI thread.
 * The shared progress dialog res.mDialog is shown at the start and dismissed once the list is
 * built, on a list-feed error, or when Back is pressed. The cover arrays are filled before the
 * pager adapter that reads them is set. The ad panel's thread is stopped and restarted with the
 * activity lifecycle, and Back always asks for confirmation before finishing.
 */
package th.privolor.lakorn.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import th.privolor.lakorn.Episode;
import th.privolor.lakorn.ImageLoader;
import th.privolor.lakorn.R;
import th.privolor.lakorn.ReturnDataListener;
import th.privolor.lakorn.XmlFeedParser;
import th.privolor.lakorn.XmlFeedParser_New;
import th.privolor.lakorn.checkConn;
import th.privolor.lakorn.res.res;
import th.privolor.lakorn.ui.AdImageLayout;

public class MainActivity extends Activity implements AdapterView.OnItemClickListener, ReturnDataListener{
    
	/**
	 * Log tag used by every Log call in this activity.
	 */
	private final String TAG = "LAKORN";
    /**
     * Feed for the episode list; DownloadEpisodes reads this field directly when opening its
     * connection.
     */
    private final String SITCOM_FEED_URL = "http://feeds.example/rss/getRSS_mobile.aspx?browsenewsid=2947&sourcenewsid=2801&deviceid=13";
    /**
     * Feed for the cover slideshow, passed as the argument to DownloadEpisodes2.
     */
    private final String IMGCOVER_FEED_URL = "http://feeds.example/rss/getRSSDrama_Main.aspx?device=13";
   
    
    /**
     * Per-row episode strings indexed by list position for onItemClick; of these, displayEpisodes
     * assigns only episode_truehiz.
     */
    private ArrayList<String> episode_titles, episode_dates, episode_description, episode_gallery, episode_truehiz, episode_images;
    
    private ImageView btAll, btMenu;
    private LinearLayout adPanel;
    private ViewPager viewPager;
    private GoogleAnalyticsTracker tracker;
    
    private AdImageLayout ad;   
    /**
     * True until the first onResume, so that resume does not call startThread on the ad; later
     * resumes restart the thread that onPause stopped.
     */
    private boolean isFirst = true;
    /**
     * Display width in pixels, handed to AdImageLayout as its sizing input.
     */
    private int scSize; 
    AlertDialog.Builder builder,builder2 ;
   
    /**
     * Parallel arrays from the cover feed, index i of each describing the same item;
     * MyPagerAdapter reads them by page position.
     */
    private String[] feedsTitle,feedsImgURLm,newsid;
   
   
    private ViewHolder holder;
    /**
     * Single holder shared by all LazyAdapter2 rows; getView refills it on every call.
     */
    private ViewHolder holder2;
   

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.main_ac);      
        btAll = (ImageView)findViewById(R.id.sitcom_title_all);
        btMenu = (ImageView)findViewById(R.id.sitcom_title_menu);
        adPanel = (LinearLayout)findViewById(R.id.main_ad);
        scSize = getWindowManager().getDefaultDisplay().getWidth();
        
        tracker = GoogleAnalyticsTracker.getInstance();
    	tracker.startNewSession("UA-XXXXXXXX-X", 1, this);
    	tracker.trackPageView("/fristpage");
    	
    	
    	// Exit confirmation reused by onKeyDown; it cannot be cancelled from outside, so only its
    	// buttons close it, and only the positive button finishes the activity.
    	builder = new AlertDialog.Builder(this) ;
    	builder.setMessage("ต้องการออกจากโปรแกรม")
    	       .setCancelable(false)
    	       .setPositiveButton("ยืนยัน", new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	        	   finish();
    	           }
    	       })
    	       .setNegativeButton("ยกเลิก", new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	                dialog.cancel();
    	           }
    	       });
    	
    	// BT All
    	btAll.setOnClickListener(new View.OnClickListener() { 		
    		public void onClick(View v) {			
    			tracker.trackPageView("/android/menu/ละครทั้งหมด");
    			Intent i = new Intent(v.getContext(), AllLakornListActivity.class);
    			v.getContext().startActivity(i);
    		}
    	});
    	
    	// BT Menu
    	btMenu.setOnClickListener(new View.OnClickListener() { 		
    		public void onClick(View v) {				
    			Intent i = new Intent(v.getContext(), MenuActivity.class);
    			v.getContext().startActivity(i);
    		}
    	});
    
    	// Called from onCreate on the UI thread, so runOnUiThread runs this at once and
    	// res.mDialog exists before the check below can dismiss it.
    	runOnUiThread(new Runnable() {
    		public void run() {
    			res.mDialog = ProgressDialog.show(MainActivity.this,
    			null, " กำลังดาวน์โหลดข้อมูล กรุณารอ ... ");
    	}
    });
    	
    	// Runs synchronously inside onCreate with the host and 300 as arguments; its result alone
    	// decides whether anything is downloaded.
    	boolean con = checkConn.isConnectedToServer("http://www.google.com", 300);

    	  // Offline path: close the progress dialog and show an OK-only notice; no feeds load and
    	  // no ad is created, so ad stays null.
    	  if (!con) {	                 
	  
	               res.mDialog.dismiss();  
	               builder2 = new AlertDialog.Builder(this) ;
	           	builder2.setMessage("การเชื่อต่ออินเทอร์เน็ตขัดข้อง กรุณาเชื่อมต่อใหม่อีกครั้ง") 
	           	       .setCancelable(false)
	           	       .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
	           	           public void onClick(DialogInterface dialog, int id) {
	           	           
	           	        	   dialog.cancel();
	           	             
	           	           }
	           	       }); 
	           	builder2.show();
    	  }
    	 else {
    	   
    		 // Two independent tasks; each hands its parsed list to its display method from
    		 // onPostExecute.
    		 downloadEpisodes(SITCOM_FEED_URL);
    	 downloadEpisodes2(IMGCOVER_FEED_URL);
    	 
    	 // The ad exists only on the connected path, which is why onPause and onResume test it for
    	 // null.
    	 ad = new AdImageLayout(this, scSize);
    	 ad.setReturnDataListener(this);
    	 adPanel.addView(ad);   
    	 
    	 
    }
	       
    }
    
    private void downloadEpisodes(String SITCOM_FEED_URL)
    {
         new DownloadEpisodes().execute(SITCOM_FEED_URL);
    }  
    
    private void downloadEpisodes2(String IMGCOVER_FEED_URL)
    {
         new DownloadEpisodes2().execute(IMGCOVER_FEED_URL);
    } 

   
    
    /**
     * Adds one clickable row (thumbnail plus four-line title) per episode to ll_news, then stores
     * the truehiz list and closes the progress dialog. An empty list adds no rows but still
     * dismisses the dialog.
     */
    private void displayEpisodes(ArrayList<Episode> episodes)
    {
    	 final ArrayList<String> episode_titles = new ArrayList<String>();
         final ArrayList<String> episode_dates = new ArrayList<String>();
         final ArrayList<String> episode_description = new ArrayList<String>();      		
         
         ArrayList<String> episode_images = new ArrayList<String>();
         ArrayList<String>  episode_images_small = new ArrayList<String>();
         ArrayList<String> episode_link = new ArrayList<String>();     
         final ArrayList<String> episode_truehiz = new ArrayList<String>();
         
         
         DisplayMetrics metrics = getResources().getDisplayMetrics();
         int MarginL		= (int) (metrics.density * 5);
         int MarginBoder	= (int) (metrics.density * 3);
         // Sizes are already multiplied by density, and applyDimension below multiplies again: at
         // density 2, ImageW 140 and ImageH 180 size the view, while 280 and 360 go to
         // DownloadImageTask for sampling.
         int ImageH 		= (int) (metrics.density * 90);
         int ImageW 		= (int) (metrics.density * 70);
         int ImageH_px    = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                   , ImageH, getResources().getDisplayMetrics());
        
         int ImageW_px    = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
         	  , ImageW, getResources().getDisplayMetrics());
         
         // Rows fill the width with 5dp side margins and a 3dp gap below each one.
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
         params.setMargins(MarginL, 0, MarginL, MarginBoder);
         
         LinearLayout parent = (LinearLayout)findViewById(R.id.ll_news); 
         // Advanced in step with the for-each, so get(i) below is the current episode's image.
         int i=0;
         for(final Episode episode : episodes)
         {
             Log.d(TAG,"Episode Title: " + episode.getTitle());
             episode_titles.add(episode.getTitle());
             episode_dates.add(episode.getDate());
             episode_description.add(episode.getDescription()); 
             episode_images.add(episode.getImg());          
             episode_images_small.add(episode.getImg());
             episode_link.add(episode.getLink().toString()); 
             episode_truehiz.add(episode.get_truehiz().toString());        
             
           LinearLayout child = new LinearLayout(this); 
           child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
           child.setOrientation(LinearLayout.HORIZONTAL);
           child.setBackgroundResource(R.drawable.item_selector);
           
           ImageView es_img = new ImageView(this); 
           es_img.setLayoutParams(new LinearLayout.LayoutParams(ImageW, ImageH)); 
           es_img.setPadding(0, MarginL, 0, MarginL); 
          
           String URL1 = episode_images_small.get(i).toString(); 
               // Feed URLs carry XML-escaped ampersands, e.g. "a?x=1&amp;y=2" becomes "a?x=1&y=2"
               // before the fetch.
               URL1 = URL1.replace("&amp;", "&");
           // Each row gets its own task; the image appears whenever its download ends, independent
           // of row order.
           new DownloadImageTask(es_img, ImageW_px, ImageH_px).execute(URL1);   
             
           TextView episodeTxt = new TextView(this);
           episodeTxt.setText(episode.getTitle());
           episodeTxt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
           episodeTxt.setGravity(Gravity.CENTER_VERTICAL);
           episodeTxt.setTextSize(16);
           episodeTxt.setLines(4);
           episodeTxt.setTextColor(Color.BLACK);
           episodeTxt.setPadding(MarginBoder, 0, 0, 0);
           // The listener captures this iteration's episode, so every row opens PageDetailActivity
           // with its own title, date, detail, image, short link, large gallery and truehiz
           // values.
           child.setOnClickListener(new View.OnClickListener() {				
   			@Override
   			public void onClick(View v) {   							
   					Intent goto_detail = new Intent(getBaseContext(), PageDetailActivity.class);
   					Bundle bundle = new Bundle();
   				    bundle.putString("title",episode.getTitle());
   				    bundle.putString("date",episode.getDate());
   				    bundle.putString("detail", episode.getDescription());      	     
                        bundle.putString("images",episode.getImg() );
                        bundle.putString("link", episode.get_shorturl().toString());                     
                        bundle.putString("gallery", episode.get_glarge().toString()); 
                        bundle.putString("truehiz", episode.get_truehiz());    
                        goto_detail.putExtras(bundle);  	  				    			
                        MainActivity.this.startActivity(goto_detail);
   			}
   		}); 
                child.addView(es_img);
                child.addView(episodeTxt); 
   	      
            parent.addView(child,params);     
  	    
            i++;
         }
         
         // Replaces the field so onItemClick can index it by position.
         this.episode_truehiz = episode_truehiz;
         res.mDialog.dismiss();
    }
    
    /**
     * Collects title, image URL and news ID per cover into three parallel arrays, then installs a
     * fresh MyPagerAdapter; the arrays must be set first because the adapter's getCount reads
     * feedsTitle.
     */
    private void displayEpisodes2(ArrayList<Episode> episodes)
    {
         ArrayList<String> episode_titles2 = new ArrayList<String>();
         ArrayList<String> episode_images_h = new ArrayList<String>();
         final ArrayList<String> episode_ID2 = new ArrayList<String>();
         
     
         
         for(final Episode episode : episodes)
         {
             
             Log.d(TAG,"Episode Title: " + episode.getTitle());

             episode_titles2.add(episode.getTitle());
             
             episode_images_h.add(episode.getImg());    
             episode_ID2.add(episode.get_newsID());        
             
         }

          
           // All three arrays have the feed's length, keeping indexes aligned for the pager.
           feedsTitle = episode_titles2.toArray(new 	String[episode_titles2.size()]);
           feedsImgURLm= episode_images_h.toArray(new String[episode_images_h.size()]);
           newsid= episode_ID2.toArray(new String[episode_ID2.size()]);
          
    
          MyPagerAdapter adapter = new MyPagerAdapter();  
         viewPager = (ViewPager) findViewById(R.id.slide_viewPager); 
         viewPager.setAdapter(adapter);  
    }
    
	/**
	 * Builds the same detail bundle as a row click, but from the position-indexed fields instead
	 * of a captured Episode.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {      
        
        Intent goto_detail = new Intent(this, PageDetailActivity.class);    
        Bundle bundle = new Bundle();
        bundle.putString("title", episode_titles.get(position));
        bundle.putString("date", episode_dates.get(position));
        bundle.putString("detail", episode_description.get(position));        
        bundle.putString("images", episode_images.get(position));       
        Log.d(TAG, "gallery ="+episode_gallery.get(position));
        bundle.putString("truehiz", episode_truehiz.get(position));    
      
        goto_detail.putExtras(bundle);           
       
        startActivity(goto_detail); 
    }
	/**
	 * Two-pass decode: the bounds-only pass fills outWidth and outHeight without allocating
	 * pixels, the sample size is chosen from them, then the real decode runs. DownloadImageTask
	 * passes bytes only after checking they are non-null.
	 */
	public static Bitmap decodeSampledBitmapFromResource(byte[] byteArr,
	        int reqWidth, int reqHeight) {

	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	    BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length, options);

	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSampleSize(options, reqWidth,
	            reqHeight);

	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length,
	            options);
	}
    /**
     * A reqWidth of -1 (the slideshow's value) keeps full size. Otherwise, if either side is too
     * big, the ratio is taken on the image's shorter side: 800x600 against 280x360 is landscape,
     * so round(600/360) = 2. A tiny ratio can round to 0, which BitmapFactory treats like 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
            int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (reqWidth > -1) {
            if (height > reqHeight || width > reqWidth) {

                if (width > height) {
                    inSampleSize = Math.round((float) height
                            / (float) reqHeight);
                } else {
                    inSampleSize = Math.round((float) width / (float) reqWidth);
                }
            }
        }
        return inSampleSize;
    }
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
      // Inflates the menu_tab items; returning true lets the menu show.
      getMenuInflater().inflate(R.menu.menu_tab, menu);       
      return true;
    }
	
	 @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
		 // Every menu item opens AboutActivity; the selected item is not inspected.
		 Intent i = new Intent(this, AboutActivity.class); 		
	 	 startActivity(i);
		
	    return false; 
	  
	  } 
	
	@Override
	protected void onPause() {
		// ad is null when the connectivity check failed.
		if(ad!=null)
		ad.stopThread();
		
		super.onPause();
	}
   
	@Override
	protected void onResume() {
		
		// Skipped on the first resume right after onCreate; later resumes restart the ad thread
		// stopped in onPause.
		if(!isFirst && ad!=null){
			ad.startThread();			
		
				
	}
		isFirst = false;
		super.onResume();
	}
	@Override
	public void onReturnData(View mainPanel, String type, Bundle bundle) {
		// Ad callback: the bundle is forwarded unchanged to ShowAdActivity.
		Log.d(TAG, "CLICK " + " onReturnData");
		Intent intent = new Intent(this,ShowAdActivity.class);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		// Ends the analytics session begun in onCreate.
		tracker.stopSession();
		super.onDestroy();
	}
	/**
	 * Fetches and parses the episode feed with a 3000 ms connect timeout. On any exception the
	 * progress dialog is dismissed and the list built so far is returned, which is the empty
	 * starting list if the parse threw.
	 */
	private class DownloadEpisodes  extends AsyncTask<String, Integer, ArrayList<Episode>>
    {

        @Override
        protected ArrayList<Episode> doInBackground(String... url) 
        {
        	ArrayList<Episode> episodes=new ArrayList<Episode>();
			try {
				
				URL episode_feed_url = new URL(SITCOM_FEED_URL);
           	    URLConnection c = episode_feed_url.openConnection();			    
           	    c.setConnectTimeout(3000);							
		        XmlFeedParser_New  xml = new XmlFeedParser_New() ;		      
		        episodes = xml.parse(c.getInputStream(),MainActivity.this); 		      
           	    
			}catch (Exception e) {
				res.mDialog.dismiss();			
			}
			return episodes;	
                
        }

        @Override
        protected void onPostExecute(ArrayList<Episode> result)
        {
            Log.v(TAG,"Feed Download Complete");            
            // Runs on the UI thread, where the views can be built.
            displayEpisodes(result);
        }

        
    }
	
	/**
	 * Parses the cover feed with XmlFeedParser from the URL argument, with no catch around the
	 * parse.
	 */
	private class DownloadEpisodes2  extends AsyncTask<String, Integer, ArrayList<Episode>>
    {

        @Override
        protected ArrayList<Episode> doInBackground(String... url) 
        {        	
       
        	  XmlFeedParser parser = new XmlFeedParser();         	
              return parser.parse(url[0]);  
        }

        @Override
        protected void onPostExecute(ArrayList<Episode> result)
        {
            Log.v(TAG,"Feed Download Complete");            
            displayEpisodes2(result);
        }

        
    }
	
	 /**
	  * Downloads image bytes off the UI thread and decodes them on it, sampled to the given
	  * bounds; -1 bounds keep full size. A failed download returns null and leaves the ImageView
	  * unchanged.
	  */
	 private class DownloadImageTask extends AsyncTask<String, Void, byte[]> {
	        ImageView bmImage;
	        int ImageW_px,ImageH_px;
	        public DownloadImageTask(ImageView bmImage, int ImageW_px, int ImageH_px) {
	            this.bmImage    = bmImage;
	            this.ImageW_px = ImageW_px;
	            this.ImageH_px = ImageH_px;
	        }

	        protected byte[] doInBackground(String... urls) {
	            String urldisplay = urls[0];
	            byte[] picture = null ;
	            
	            try {
	                InputStream is =  new java.net.URL(urldisplay).openStream();
	                // getPicture reads until end of stream but leaves closing to this caller.
	                picture = getPicture(is);
	                is.close();
	              
	            } catch (Exception e) {
	                Log.e("Error", String.valueOf(e.getMessage()));
	                e.printStackTrace();
	            }
	            return picture;
	        }

	        protected void onPostExecute(byte[] result) {
	            if (result != null) {
	                bmImage.setImageBitmap(decodeSampledBitmapFromResource(result,  ImageW_px, ImageH_px));
	            }
	        }
	   }
	 
	 /**
	  * Copies the stream in 1024-byte chunks until read returns -1. Returns null if an IOException
	  * occurs, and an empty array for an empty stream.
	  */
	 public byte[] getPicture(InputStream in) {
		    byte[] bs = null;
		    try {

		        ByteArrayOutputStream out = new ByteArrayOutputStream();
		        byte[] data = new byte[1024];
		        int length;
		        while ((length = in.read(data)) != -1) {
		            out.write(data, 0, length);
		        }
		        bs = out.toByteArray();
		    } catch (IOException e) {
		    }
		    return bs;
		}
	 
	 @Override  
	  public boolean onKeyDown(int keyCode, KeyEvent event) {  
	  	
	      if (keyCode == KeyEvent.KEYCODE_BACK)  
	      { 
	    	  
	    	  
	    	  // Back never finishes directly: a still-showing progress dialog is closed first,
	    	  // then the exit confirmation is shown in either case.
	    	  if(res.mDialog.isShowing()){
	    	    	   
					res.mDialog.dismiss();		
					AlertDialog alert = builder.create();
			    	alert.show();
					
				}else{
									
					AlertDialog alert = builder.create();
			    	alert.show();
			    	 
			    
				}
	    	  
	          // the exit dialog decides whether to finish
	          return true;  
	      }  
	      
	  
	      return super.onKeyDown(keyCode, event);  
	  } 
	  
	 
  
	 
	/**
	 * List adapter over parallel URL and TXT arrays, inflating cover_itemlist rows and loading
	 * each icon through ImageLoader. Any exception in the constructor is swallowed, leaving later
	 * fields null.
	 */
	class LazyAdapter2 extends BaseAdapter{	 
		String TAG = "MultiLine";
		int i=-1,j=-1,k=-1;		
		String name;
		String[] URL,TXT;
		LayoutInflater mInflater2;
		ImageLoader imageLoader2 ;
		 
		 public LazyAdapter2(Context context, String[] url, String[] txt) {
			 
			 try{
			       
			        mInflater2 = LayoutInflater.from(context);
			        URL=url;
			        TXT=txt;
			        imageLoader2 = new ImageLoader(MainActivity.this); 
			     
			        
			        }
				 catch (Exception e) {}
		 }
	     
	 
	    public int getCount() {
	        // Row count comes from URL, so TXT must be at least as long.
	        return URL.length;
	    }
	 
	    public Object getItem(int position) {
	        return position;
	    }
	 
	    public long getItemId(int position) {
	        return position;
	    }
	 
	    public View getView(int position, View convertView, ViewGroup parent) {
	       
	    	if (convertView == null) {
				// Inflate the layout
				convertView = mInflater2.inflate(R.layout.cover_itemlist, null);
				// New views get a fresh holder stored as their tag; recycled views re-find their
				// children into the shared holder2 instead of reading the tag.
				holder2 = new ViewHolder();
				holder2.txt2 = (TextView)convertView.findViewById(R.id.cover_title) ;
				holder2.icon2 = (ImageView)convertView.findViewById(R.id.cover_icon) ;
				
				convertView.setTag(holder2);
				
			} else {
				
				holder2.txt2 = (TextView)convertView.findViewById(R.id.cover_title) ;
				holder2.icon2 = (ImageView)convertView.findViewById(R.id.cover_icon) ; 
			}
			
			// The icon is tagged with its raw URL before the load starts.
			holder2.icon2.setTag(URL[position]);	
			holder2.txt2.setText(TXT[position]);
			// Unescapes ampersands before loading, as the other image paths do.
			imageLoader2.DisplayImage(URL[position].replace("&amp;", "&"), MainActivity.this, holder2.icon2);
		 
			return convertView;
	    }
	 
	}
	 
	/**
	 * Holds a row's child views; the 2 fields are the ones LazyAdapter2 uses.
	 */
	static class ViewHolder {
		TextView txt,txt2;
		ImageView icon,icon2;
	}
	
	/**
	 * Slideshow pages built in code from the feed arrays, with the returned LinearLayout serving
	 * as each page's key object.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Caps the slideshow at five pages: 8 covers give 5 pages, 3 give 3.
			return Math.min(5, feedsTitle.length);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View pager, final int position) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
		    int MarginL = (int) (metrics.density * 10);
	 
			LinearLayout ll = new LinearLayout(getBaseContext());
			ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setGravity(Gravity.CENTER);
			
			 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	         params.setMargins(MarginL, 0, MarginL, 0);
			
			
			ImageView photo = new ImageView(getBaseContext());
			photo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		     
			if(feedsTitle!=null&&feedsTitle.length!=0){
				
				 TextView txt = new TextView(getBaseContext()); 
				 txt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)); 				 
				 txt.setText(feedsTitle[position]);				 
				 
				 String URL = feedsImgURLm[position].toString();				 
				 URL = URL.replace("&amp;", "&");
           		 new DownloadImageTask(photo,-1,-1).execute(URL);     
           		 
           		 ll.addView(photo,params);
           		 ll.addView(txt);

			}
			// On every touch the pager tells the outer ScrollView not to intercept, so horizontal
			// swipes reach the pager. Returning false leaves the event for the pager itself. The
			// listener is reinstalled each time a page is built.
			final ScrollView sc = (ScrollView)findViewById(R.id.sc);
			viewPager.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					sc.requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});
			
			// Tapping a cover shows its title as a toast and opens SlideDetailActivity with that
			// cover's newsid.
			photo.setOnClickListener(new View.OnClickListener() {				
	     			@Override
	     			public void onClick(View v) {     		
	     				Toast.makeText(getBaseContext(), feedsTitle[position], Toast.LENGTH_SHORT).show();	     				
	     				Intent i = new Intent(v.getContext(), SlideDetailActivity.class);	    
		     			Bundle bundle = new Bundle();
		     			bundle.putString("newsid",newsid[position].toString()); 		     			
		     			i.putExtras(bundle);
	     				startActivity(i);	 
	     				
	     				
	     			}
	     		});
			
	
			//----------------------add LinearLayout to collection  ------------------
			((ViewPager) pager).addView(ll, 0);
			// Because the page itself is returned as the key object, isViewFromObject can compare
			// identity.
			return ll;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((LinearLayout) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so restoreState has nothing to restore.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
}
