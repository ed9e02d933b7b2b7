/*
 * Downloads an episode feed in the background, shows each episode's title and thumbnail in a list,
 * and opens a detail screen for the tapped episode. onCreate shows a progress dialog and starts
 * DownloadEpisodes, whose result reaches displayEpisodes on the main thread. displayEpisodes
 * splits each Episode into parallel string lists kept in fields, then builds a LazyAdapter from
 * the titles and image URLs. onItemClick reads every list at the tapped position, so all of them
 * must share one order and length. An AdImageLayout banner is paused in onPause, restarted in
 * later onResume calls, and forwards its clicks through onReturnData.
 */
package th.privolor.lakorn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import th.privolor.lakorn.Episode;
import th.privolor.lakorn.ImageLoader;
import th.privolor.lakorn.R;
import th.privolor.lakorn.ReturnDataListener;
import th.privolor.lakorn.XmlFeedParser;
import th.privolor.lakorn.res.ConfigLakorn;
import th.privolor.lakorn.ui.AdImageLayout;

public class  OpenJaiActivity extends Activity implements  AdapterView.OnItemClickListener,ReturnDataListener{
	
	ListView listview_sitcom;
	private LazyAdapter deal_adapter;	
	private ViewHolder holder;
	private int scSize;
	private boolean isFirst = true;
	/**
	 * Parallel lists indexed by list position; they stay null until the first download finishes,
	 * and the list has no adapter before then, so onItemClick cannot run earlier.
	 */
	private ArrayList<String> episode_titles, episode_dates, episode_description,episode_images,
	episode_gallery, episode_shorturl, episode_truehiz;
	
	private final String TAG = "LAKORN";
	
	private final String OPENJAI_FEED_URL =  ConfigLakorn.URLS.URL_GET_OPENJAI.getValue();
	private AdImageLayout ad;
	private LinearLayout adPanel;
	ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.openjai);
		listview_sitcom = (ListView)findViewById(R.id.listview_open);

		
		//init Ad 
		adPanel = (LinearLayout)findViewById(R.id.openjai_ad);
		// The display width in pixels is passed to the banner so it can size itself to the screen.
		scSize = getWindowManager().getDefaultDisplay().getWidth();
		ad = new AdImageLayout(OpenJaiActivity.this, scSize);
	    ad.setReturnDataListener(this);
		adPanel.addView(ad);

		// The dialog stays up until displayEpisodes, or the first drawn row, dismisses it.
		dialog = ProgressDialog.show(OpenJaiActivity.this, "กรุณารอ", " กำลังดาวน์โหลดข้อมูล ...          ", true);
		// Runs asynchronously, so the rest of onCreate completes before any episode arrives.
		downloadEpisodes(OPENJAI_FEED_URL);
		
		
		listview_sitcom.setOnItemClickListener(this);
		
		
		ImageView btBack = (ImageView)findViewById(R.id.openjai_back);
		btBack.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	// Kick off the download
	private void downloadEpisodes(String OPENJAI_FEED_URL){		
		new DownloadEpisodes().execute(OPENJAI_FEED_URL);
	}
	
	/**
	 * Runs the feed parse off the main thread and hands the parsed list to displayEpisodes on the
	 * main thread.
	 */
	private class DownloadEpisodes extends AsyncTask<String, Integer, ArrayList<Episode>>{

		@Override
		protected ArrayList<Episode> doInBackground(String... url) {
			// Method implemented in the XmlFeedParser class
			XmlFeedParser parser = new XmlFeedParser();
			// Only the first URL argument is used; downloadEpisodes always passes exactly one.
			return parser.parse(url[0]);			
		}
		
		@Override
		protected void onPostExecute(ArrayList<Episode> result) {	// This callback occurs in the main thread and it's where we would update
			Log.v(TAG, "Feed Download Complete");		// the interface in most cases			
			displayEpisodes(result);			
		}
	
	}
	
	/**
	 * Turns each Episode into one entry in every parallel list, keeping feed order, then installs
	 * a new adapter over the titles and image URLs.
	 */
	private void displayEpisodes(ArrayList<Episode> episodes){
		
		// Display them on the screen
		// So we get every of the Episode objects, call the methods we mapped to get each piece of info
		// and add that info to the corresponding ArrayList that we'll use to build the entries in the ListView
		ArrayList<String> episode_titles = new ArrayList<String>();
		ArrayList<String> episode_dates = new ArrayList<String>();
		ArrayList<String> episode_description = new ArrayList<String>();
		ArrayList<String> episode_images = new ArrayList<String>();
		ArrayList<String> episode_link = new ArrayList<String>();
		ArrayList<String> episode_gallery = new ArrayList<String>();
		ArrayList<String> episode_shorturl = new ArrayList<String>();
		ArrayList<String> episode_truehiz = new ArrayList<String>();
		
		// Every add below runs once per episode, so entry i of each list belongs to the same
		// episode.
		for(Episode episode:episodes){			
			Log.d(TAG, "Episode Title: " + episode.getTitle());
			
		
			episode_gallery.add(episode.get_glarge().toString());
			
			episode_titles.add(episode.getTitle());
			episode_dates.add(episode.getDate());
			episode_description.add(episode.getDescription());
			episode_images.add(episode.getImg());
			episode_link.add(episode.getLink().toString());
			episode_shorturl.add(episode.get_shorturl().toString());
			episode_truehiz.add(episode.get_truehiz().toString());
		}
		// The locals replace the fields wholesale, so a later call never mixes entries from two
		// downloads.
		this.episode_titles = episode_titles;
		this.episode_dates = episode_dates;
		this.episode_description = episode_description;
		this.episode_images = episode_images;
		this.episode_gallery = episode_gallery;
		this.episode_shorturl = episode_shorturl;
		this.episode_truehiz = episode_truehiz;
		
		// The adapter takes arrays, so the titles and image URLs are copied out in the same order.
		String[] feedsTitle = episode_titles.toArray(new String[episode_titles.size()]);
		String[] feedsImgURL = episode_images.toArray(new String[episode_images.size()]);
		
		deal_adapter = new LazyAdapter(OpenJaiActivity.this, feedsImgURL, feedsTitle);
		listview_sitcom.setAdapter(deal_adapter);	
		// Closes the loading dialog once the list has its data.
		dialog.dismiss();
	}

	/**
	 * Sends the tapped episode's fields to PageDetailActivity under the keys it reads; the link
	 * key carries the short URL.
	 */
	public void onItemClick(AdapterView<?> parent, View view,  final int position, long id) {
		Log.d(TAG, "onItemclick");
		Intent goto_detail = new Intent(this,PageDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", episode_titles.get(position));
		bundle.putString("date", episode_dates.get(position));
		bundle.putString("detail", episode_description.get(position));
		bundle.putString("images", episode_images.get(position));
		bundle.putString("link", episode_shorturl.get(position));
		bundle.putString("gallery", episode_gallery.get(position));
		bundle.putString("truehiz", episode_truehiz.get(position));
		
		goto_detail.putExtras(bundle);
		startActivity(goto_detail);
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_tab, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens the about screen, whichever item was chosen.
        Intent i =   new Intent(this, AboutActivity.class);	
	   	startActivity(i);	    	
	   	return false;
	}
	 @Override
	    protected void onPause() {		 
		 // The banner thread is stopped whenever the activity leaves the foreground.
		 ad.stopThread();
		 super.onPause();
	    }

	    @Override
	    protected void onResume() {
	    	// The first resume comes straight after onCreate and skips startThread; each later
	    	// resume restarts the thread that onPause stopped.
	    	if(!isFirst){ad.startThread();}
	    	isFirst = false;
	    	super.onResume();
	    }

	
	 
   /**
    * Adapter over two arrays of equal length: image URLs and titles, one row per index.
    */
   class LazyAdapter  extends BaseAdapter  {	   
	   String TAG = "MultiLine";	   
	    
	   String[] URL;String[] TXT;
	   public ImageLoader imageLoader; 
	   LayoutInflater mInflater; String name; int i=-1;int j=-1; int k=-1;	     
	   public LazyAdapter(Context context,String[] url, String[] txt) {
	       try { 
	    	   
	        mInflater = LayoutInflater.from(context);
	        URL =url;
	        TXT = txt; 	       
	        imageLoader=new ImageLoader(OpenJaiActivity.this);
	    
	      } catch (Exception e) { 
	    	  
	      }
	    }

	    /**
	     * The row count comes from the URL array, so TXT must be at least as long.
	     */
	    public int getCount() {
	        return URL.length;
	    }

	    /**
	     * Returns the position itself rather than an episode object.
	     */
	    public Object getItem(int arg0) {
	        return arg0;
	    }

	    public long getItemId(int arg0) {
	        return arg0;
	    }


		@SuppressWarnings("unused")
		public View getView(final int position, View convertView, ViewGroup arg2) {
			
	      if (convertView == null) {	  
	            // A new row is inflated only when there is no view to recycle.
	            convertView = mInflater.inflate(R.layout.sitcom_lisitem, null);
	            holder = new ViewHolder();	         
	            holder.txt = (TextView) convertView.findViewById(R.id.title);	          
	            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
	            convertView.setTag(holder);
	        } else { 
		         // A recycled row's views are looked up again and stored in the activity-wide
		         // holder before use.
		         holder.txt = (TextView) convertView.findViewById(R.id.title);	           
		         holder.icon = (ImageView) convertView.findViewById(R.id.icon);		         
	        }  
	      // The icon is tagged with the URL as received, before the entity replacement below.
	      holder.icon.setTag(URL[position]);       
	        holder.txt.setText(TXT[position]);	       
	        // Feed URLs encode ampersands as &amp;, so they are decoded to plain & before loading;
	        // for example a?x=1&amp;y=2 becomes a?x=1&y=2.
	        imageLoader.DisplayImage(URL[position].replace("&amp;", "&"), OpenJaiActivity.this, holder.icon);           
	        // Runs on every row draw, so the loading dialog is gone once any row appears.
	        dialog.dismiss();	       
	        return convertView;
	     }
	
	 }
   
   /**
    * Holds a row's title and icon views.
    */
   static class ViewHolder { 
	   TextView txt;
	   ImageView icon;
	}
   
	/**
	 * Banner click callback: the bundle from the ad layout is passed as extras to ShowAdActivity.
	 */
	public void onReturnData(View layout, String type, Bundle bundle) {
		
		Log.d(TAG, "CLICK  onReturnData");
		Intent intent = new Intent(OpenJaiActivity.this, ShowAdActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	  
	  
	
}
