/*
 * Lists video episodes from an RSS feed and plays the tapped one, with an ad banner at the top.
 * onCreate shows a progress dialog, adds the banner and starts an AsyncTask that parses the feed
 * on a worker thread. Its onPostExecute hands the episodes to displayEpisodes on the main thread,
 * which builds parallel title, link and thumbnail arrays, installs the adapter and closes the
 * dialog. Tapping a row opens that position's link. The banner's rotation thread is stopped in
 * onPause and restarted on every later onResume, and banner clicks return through onReturnData.
 */
package th.privolor.lakorn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import th.privolor.lakorn.Utility;
import th.privolor.lakorn.XmlFeedParser;
import th.privolor.lakorn.ui.AdImageLayout;

public class VideoActivity extends Activity implements
		AdapterView.OnItemClickListener,ReturnDataListener {

	private final String	TAG					= "LAKORN";
	private ProgressDialog dialog			=null;
	private final String ALLVDO_FEED_URL		= "http://news.example/rss/getRSSDrama_video.aspx";
	private String[] feedsYoutubeImg;
	private ArrayList<String> episode_youtubelink;
	private String[] feedsTitle;    
	private ListView				listview_allvdo;
	private LazyAdapter dealAdapter; 
	private LinearLayout adPanel;
	private int scSize;
	private AdImageLayout ad;
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allvdo);
		// The dialog is dismissed only in displayEpisodes, so it stays up until the feed task
		// delivers its result.
		dialog = ProgressDialog.show(VideoActivity.this,
				"กรุณารอ"," กำลังดาวน์โหลดข้อมูล ...          ",true);
		listview_allvdo 		= (ListView) findViewById(R.id.listview_allvdo);
		adPanel					= (LinearLayout)findViewById(R.id.allvdo_ad);
		// The screen width in pixels goes to the banner, which uses it to pick which ad picture
		// file to fetch.
		scSize = this.getWindowManager().getDefaultDisplay().getWidth();
		
		ad =  new AdImageLayout(this,scSize);
		// Registers this activity so a banner tap arrives at onReturnData.
		ad.setReturnDataListener(this);
		adPanel.addView(ad);
		
		downloadEpisodes(ALLVDO_FEED_URL);
		listview_allvdo.setOnItemClickListener(this); 

		ImageView btBack = (ImageView) findViewById(R.id.allvdo_back);
		btBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	private void downloadEpisodes(String ALLVDO_FEED_URL) {
		new DownloadEpisodes().execute(ALLVDO_FEED_URL);
	}

	private void displayEpisodes(ArrayList<Episode> episodes) {
		ArrayList<String> episode_titles = new ArrayList<String>();
		// This local list hides the field of the same name until it is assigned to the field
		// below.
		ArrayList<String> episode_youtubelink = new ArrayList<String>();
		ArrayList<String> episode_youtubeImg = new ArrayList<String>();

		for (Episode episode : episodes) {
			Log.d(TAG, "Episode Title: " + episode.getTitle());
			episode_titles.add(episode.getTitle());
			episode_youtubelink.add(episode.get_youtube_link());
			episode_youtubeImg.add(episode.get_youtube_link().replace(
					"http://m.youtube.com/watch?v=", "http://img.youtube.com/vi/")
					+ "/1.jpg");
		}

		// The three lists are filled in the same loop, so one index gives a row's title, thumbnail
		// and link.
		this.episode_youtubelink = episode_youtubelink;
		feedsTitle = episode_titles.toArray(new String[episode_titles.size()]);
		feedsYoutubeImg = episode_youtubeImg.toArray(new String[episode_youtubelink.size()]);
		dealAdapter = new LazyAdapter(this,feedsYoutubeImg,feedsTitle);
		listview_allvdo.setAdapter(dealAdapter); 
		dialog.dismiss();
	}
	private class DownloadEpisodes extends AsyncTask<String, Integer, ArrayList<Episode>> {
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d(TAG, "onItemclick");
		// The position indexes the link list, which is in the same order as the adapter's arrays.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(episode_youtubelink.get(position)));
		// When the YouTube app is installed, the intent is aimed at its watch activity; otherwise
		// the system resolves ACTION_VIEW for the URL.
		if(Utility.isAppInstalled("com.google.android.youtube",
				getBaseContext())){
			intent.setClassName("com.google.android.youtube",
					"com.google.android.youtube.WatchActivity");
		}
		startActivity(intent);

	}
	
	@Override
	protected void onPause() {
		ad.stopThread();
		super.onPause();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		 MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.menu_tab, menu);
	        return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		Intent i = new Intent(VideoActivity.this, AboutActivity.class);
		startActivity(i);
		// Every menu item opens AboutActivity.
		return false;
	}
	
	
	/**
	 * Caches a row's title and icon views and is stored as the row's tag.
	 */
	static class ViewHolder { 
		ImageView icon;
		TextView txt;
	} 
	class LazyAdapter extends BaseAdapter
	{   
		
		String TAG = "MultiLine";
		LayoutInflater mInflater;
		String[] URL;
		String[] TXT;
		int i = -1; int j=-1;int k=-1;
		String name;
		ViewHolder holder;
		ImageLoader imageLoader ;
		
		public LazyAdapter(Context context,String[] URL,String[] TXT) 
		{
			try
			{
			mInflater = LayoutInflater.from(context);
			this.URL = URL;
			this.TXT = TXT;
			imageLoader = new ImageLoader(VideoActivity.this);
			}
			catch(Exception e)
			{
			}
		}
		public int getCount() {
			// The row count is the thumbnail array length, which equals the title array length
			// because both come from the same loop.
			return URL.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			

			// New rows are inflated, while recycled rows have their views looked up again into the
			// adapter's single holder field.
			if (convertView == null) { 
				convertView = mInflater.inflate(R.layout.allvdo_listitem, null);
				holder = new ViewHolder(); 
				holder.txt = (TextView) convertView.findViewById(R.id.allvdo_title); 
				holder.icon = (ImageView) convertView.findViewById(R.id.allvdo_icon); 

				convertView.setTag(holder); 
			} else { 
				holder.txt = (TextView)convertView.findViewById(R.id.allvdo_title);
				holder.icon = (ImageView)convertView.findViewById(R.id.allvdo_icon);
			} 
			
			// Tags the icon with the URL it should show before ImageLoader is asked to fill it.
			holder.icon.setTag(URL[position]);

			holder.txt.setText(TXT[position]); 
			 
			imageLoader.DisplayImage(URL[position], VideoActivity.this, holder.icon); 

			return convertView;
		}

	}
	@Override
	protected void onResume() {
		// The first resume is skipped because the banner starts its own thread once its ads have
		// loaded; later resumes restart the thread that onPause stopped.
		if(isFirst == false)
		{
			ad.startThread();
		}
		isFirst = false;
		super.onResume();
	}
	@Override
	public void onReturnData(View mainPanel,String type,Bundle extras) {
		Log.d(TAG, "CLICK  onReturnData");
		Intent openAd = new Intent(VideoActivity.this, ShowAdActivity.class);
		openAd.putExtras(extras);
		startActivity(openAd);
		
	}
}
