/*
 * Lists sitcom episodes from an RSS feed. onCreate starts an AsyncTask that parses the feed off
 * the UI thread, and onPostExecute hands the episodes to displayEpisodes. displayEpisodes copies
 * their fields into parallel lists kept as fields and builds a LazyAdapter of titles and image
 * URLs. A list row and every filled parallel list share one index, so onItemClick reads them by
 * position to fill the bundle for PageDetailActivity. A progress dialog covers the download and is
 * dismissed once the adapter is set. The title-bar images open the full list and the menu, and any
 * options item opens AboutActivity.
 */
package th.privolor.lakorn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import th.privolor.lakorn.Episode;
import th.privolor.lakorn.ImageLoader;
import th.privolor.lakorn.R;
import th.privolor.lakorn.XmlFeedParser;

public class SitcomActivity extends Activity implements OnItemClickListener{
    final String TAG = "LAKORN"; 
    /**
     * Feed handed to XmlFeedParser by the background task.
     */
    final String SITCOM_FEED_URL = "http://www.manager.co.th/rss/getRSS_mobile.aspx?browsenewsid=2947&sourcenewsid=2801&deviceid=13"; 
    final String IMGCOVER_FEED_URL ="http://www.manager.co.th/rss/getRSSDrama_Main.aspx?&deviceid=13";
	
    ListView listview_sitcom;
    /**
     * These lists stay null until the download completes; rows only exist after they are assigned,
     * so onItemClick never sees them unset.
     */
    private ArrayList<String> episode_titles;
    private ArrayList<String> episode_dates;
    private ArrayList<String> episode_description;
    private ArrayList<String> episode_images;
    private ArrayList<String> episode_ID;
    private ArrayList<String> episode_link;
    private ArrayList<String> episode_gallery;
    private ArrayList<String> episode_shorturl;
    private ArrayList<String> episode_truehiz;
    
    	ImageView btAll;
		ImageView btMenu;    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.sitcom);
	    listview_sitcom = (ListView) findViewById(R.id.listview_sitcom);
	    
	    btAll = (ImageView) findViewById(R.id.title_all);
		btMenu = (ImageView) findViewById(R.id.title_menu);
	    
	    downloadEpisodes(SITCOM_FEED_URL); 
		// The dialog is assigned after the task starts, but onPostExecute runs on the UI thread
		// only after onCreate returns, so dialog is set by the time displayEpisodes dismisses it.
		dialog = ProgressDialog.show(SitcomActivity.this, "กรุณารอ", " กำลังดาวน์โหลดข้อมูล ...          ", true);
	    listview_sitcom.setOnItemClickListener(this); 
	    
	    btAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(v.getContext(), AllLakornListActivity.class);
				v.getContext().startActivity(i);
			}
		});
		
		btMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(v.getContext(), MenuActivity.class);
				v.getContext().startActivity(i);
			}
		});
		
	}
	
	
	//method for launching worker thread
	private void downloadEpisodes(String SITCOM_FEED_URL) 
	  {
	        // Each call starts a new task; the URL becomes the task's single argument, read as
	        // args[0].
	        new DownloadEpisodes().execute(SITCOM_FEED_URL);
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
		    // onPostExecute runs on the UI thread, so displayEpisodes may touch views directly.
		    displayEpisodes(result);
		  }
		}

	private void displayEpisodes(ArrayList<Episode> episodes) {
		 // The lists are filled locally and assigned to the fields only after the loop, so the
		 // fields never hold a half-filled set.
		 ArrayList<String> episode_titles = new ArrayList<String>();    
		 ArrayList<String> episode_dates = new ArrayList<String>();  
		 ArrayList<String> episode_description = new ArrayList<String>();  
		 ArrayList<String> episode_images = new ArrayList<String>();  
		 ArrayList<String> episode_ID = new ArrayList<String>(); 
		 ArrayList<String> episode_link = new ArrayList<String>(); 
		 ArrayList<String> episode_gallery = new ArrayList<String>(); 
		 ArrayList<String> episode_shorturl = new ArrayList<String>(); 
		 ArrayList<String> episode_truehiz = new ArrayList<String>(); 
		 
		    for (Episode episode : episodes) {
		      Log.d(TAG, "Episode Title: " + episode.getTitle());   
		      
		      // toString is called on the gallery, link, short URL and truehiz values, so each
		      // must be non-null for every episode or the loop throws.
		      episode_gallery.add(episode.get_glarge().toString());
			    episode_titles.add(episode.getTitle());
			    episode_dates.add(episode.getDate());
			    episode_description.add(episode.getDescription()); 
			    episode_images.add(episode.getImg());
			    episode_link.add(episode.getLink().toString());
			    episode_shorturl.add(episode.get_shorturl().toString());
			    episode_truehiz.add(episode.get_truehiz().toString());
			    
			}   
			    this.episode_titles = episode_titles;
			    this.episode_dates = episode_dates;
			    this.episode_description = episode_description;
			    this.episode_images = episode_images;
			    this.episode_ID = episode_ID;
			    this.episode_link = episode_link;
			    this.episode_gallery = episode_gallery;
			    this.episode_shorturl = episode_shorturl;
			    this.episode_truehiz = episode_truehiz;
			    
			    // Only titles and image URLs reach the adapter, as arrays whose index equals the
			    // list position.
			    String feedsTitle[] = episode_titles.toArray(new String[episode_titles.size()]);
		 		String feedsImgURL[]= episode_images.toArray(new String[episode_images.size()]);
		 		dealAdapter = new LazyAdapter(this, feedsImgURL ,feedsTitle );
		 		listview_sitcom.setAdapter(dealAdapter); 
		 		// Closes the progress dialog opened in onCreate, now that rows are showing.
		 		dialog.dismiss();
		}
		LazyAdapter dealAdapter;
	  @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	       
			Log.d(TAG, "onItemclick");
	        Intent goto_detail = new Intent(SitcomActivity.this ,PageDetailActivity.class);
	        Bundle bundle = new Bundle();
	        
	        // Every key is read at the same position because the adapter rows were built in the
	        // same order. "link" is filled from the short URL list, not from episode_link.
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
	         	
	  /**
	   * Row adapter over two arrays where URL[i] is the image and TXT[i] the title of row i; the
	   * count follows URL, so TXT must be at least as long.
	   */
	  class LazyAdapter extends BaseAdapter {   
			String TAG = "MultiLine";   
			String URL[];
			String TXT[];    
			int i = -1 ;
			int j = -1 ;
			int k = -1 ;
			LayoutInflater mInflater;
	        ImageLoader imageLoader; 	    
			String name;
			public LazyAdapter(Context context, String[] urls, String[] txt){
				try{
					mInflater = LayoutInflater.from(context);
					URL = urls;
					TXT = txt;
					// An ImageLoader is built with the activity for getView to fetch row images.
					imageLoader=new ImageLoader(SitcomActivity.this);
				}catch(Exception e){
				}  	       
			}
			
			@Override
			public int getCount() {
				return URL.length;
			}
			@Override
			public Object getItem(int arg0) {  
				return arg0;
			}
			@Override
			public long getItemId(int arg0) {
				return arg0;
			}
			@Override		
			public View getView(int position, View convertView, ViewGroup arg2) {
				// New rows are inflated and get a ViewHolder stored as their tag. Recycled rows
				// look up their title and icon views again into the shared holder field.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.sitcom_lisitem, null);     
					holder = new ViewHolder();     
					holder.txt = (TextView) convertView.findViewById(R.id.title);
			        holder.icon = (ImageView) convertView.findViewById(R.id.icon);     
			        convertView.setTag(holder);
				} else {
					holder.txt = (TextView) convertView.findViewById(R.id.title);
			        holder.icon = (ImageView) convertView.findViewById(R.id.icon);    
				}    
				holder.icon.setTag(URL[position]);     
				holder.txt.setText(TXT[position]);
				// Feed image URLs carry "&amp;" escapes, so "a.jpg?w=1&amp;h=2" is fetched as
				// "a.jpg?w=1&h=2". The icon tag set just above keeps the unreplaced form.
				imageLoader.DisplayImage(URL[position].replace("&amp;","&"), SitcomActivity.this, holder.icon);
				return convertView;
			}
	  	}		
	  
	  ViewHolder holder;
	  ViewHolder holder2;
	  /**
	   * Holds a row's title and icon views between inflation and binding.
	   */
	  static class ViewHolder {
		TextView txt;
	    ImageView icon;
	    
	  }	
	  ProgressDialog dialog;
	  HttpURLConnection con ; 
	  InputStream is;
	  Bitmap bmp;	
	  String[] gallery ;
	  String[] newsid ;   
	  String[] feedsTitle ;
  	  String[] feedsImgURLm ;
  	  ViewPager viewPager;
  	  
  	  @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.menu_tab, menu);
	        return true;
	    }
	  
	  @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	      
	        // Any options item opens AboutActivity, whichever one was chosen.
	        Intent i = new Intent(this, AboutActivity.class);
	        startActivity(i);
	        
	        return false;
	    }
}
