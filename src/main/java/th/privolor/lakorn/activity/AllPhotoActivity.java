/*
 * Downloads a photo feed in the background, shows each entry's image and title in a grid, and
 * opens showPhotoActivity when an entry is tapped. onCreate shows a progress dialog and starts
 * DownloadEpisodes. Its onPostExecute runs on the UI thread and hands the parsed episodes to
 * displayEpisodes, which fills the shared title and image lists, sets the grid adapter and
 * dismisses the dialog. An AdImageLayout banner sits in the ad panel: its thread is stopped in
 * onPause and restarted on later resumes, and its clicks come back through onReturnData.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import th.privolor.lakorn.Episode;
import th.privolor.lakorn.ImageLoader;
import th.privolor.lakorn.R;
import th.privolor.lakorn.ReturnDataListener;
import th.privolor.lakorn.XmlFeedParser;
import th.privolor.lakorn.ui.AdImageLayout;

public class AllPhotoActivity extends Activity implements ReturnDataListener { 
	/**
	 * Feed address parsed by XmlFeedParser, passed as the only argument to DownloadEpisodes.
	 */
	private final String ALLPHOTO_FEED_URL = "http://www.manager.co.th/rss/getRSS_mobile.aspx?browsenewsid=2947&sourcenewsid=2807&deviceid=13";
	private ProgressDialog dialog;
	private GridView gridview;
	private final String TAG = "LAKORN";
	/**
	 * Set only by displayEpisodes. The three lists share indexes, so position n in each belongs to
	 * the same feed entry.
	 */
	private ArrayList<String> episode_images;
	private ArrayList<String> episode_images_medium;
	private ArrayList<String> episode_titles;
	private boolean isFirst = true;
	private LinearLayout adPanel;
	private AdImageLayout ad;
	private int scSize;
	private LazyAdapter dealAdapter;
	private ViewHolder holder;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allphoto2);
		gridview = (GridView) findViewById(R.id.gridview);
		adPanel = (LinearLayout) findViewById(R.id.allphoto_ad);
		dialog = ProgressDialog
				.show(AllPhotoActivity.this, "กรุณารอ",
						" กำลังดาวน์โหลดข้อมูล ...          ", true);
		downloadEpisodes(ALLPHOTO_FEED_URL);
		ImageView btBack = (ImageView) findViewById(R.id.allphoto2_back);

		// Screen width in pixels, handed to AdImageLayout to size the banner.
		scSize = getWindowManager().getDefaultDisplay().getWidth();
		ad = new AdImageLayout(this, scSize);
		ad.setReturnDataListener(this);
		adPanel.addView(ad);
		btBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// The grid has no adapter, and so no items to tap, until displayEpisodes runs. By then the
		// title and image lists read here are already set.
		gridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				Toast.makeText(AllPhotoActivity.this,
						"" + episode_titles.get(position), Toast.LENGTH_SHORT)
						.show();
				Intent showPhotos = new Intent(getBaseContext(), showPhotoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", episode_titles.get(position));
				bundle.putString("images", episode_images.get(position));
				// The full image list goes along with the tapped index in "po" and the list length
				// in "count".
				String[] imgAll = episode_images
						.toArray(new String[episode_images_medium.size()]);
				bundle.putStringArray("imgArray", imgAll);
				bundle.putInt("count", imgAll.length);
				bundle.putInt("po", position);
				showPhotos.putExtras(bundle);
				startActivity(showPhotos);
			}
		}); 

	}

	private void downloadEpisodes(String ALLPHOTO_FEED_URL) {
		new DownloadEpisodes().execute(ALLPHOTO_FEED_URL);
	}

	private class DownloadEpisodes extends
			AsyncTask<String, Integer, ArrayList<Episode>> {
		/**
		 * Runs on a worker thread. url[0] is the feed address from downloadEpisodes, and the
		 * parsed list goes to onPostExecute.
		 */
		protected ArrayList<Episode> doInBackground(String... url) {
			XmlFeedParser parser = new XmlFeedParser();
			return parser.parse(url[0]);
		}

		/**
		 * Runs on the UI thread, so displayEpisodes can touch views and the dialog.
		 */
		protected void onPostExecute(ArrayList<Episode> result) {
			Log.v(TAG, "Feed Download Complete");
			displayEpisodes(result);
		}

	}

	/**
	 * Fills local lists and assigns the fields only afterwards. For example, three episodes give
	 * three titles and three image URLs, and the same three URLs again in the medium list, because
	 * both image lists take getImg.
	 */
	private void displayEpisodes(ArrayList<Episode> episodes) {
		ArrayList<String> episode_titles = new ArrayList<String>();
		ArrayList<String> episode_images = new ArrayList<String>();
		ArrayList<String> episode_images_medium = new ArrayList<String>();

		for (Episode episode : episodes) {

			Log.d(TAG, "Episode Title: " + episode.getTitle());
			episode_titles.add(episode.getTitle());
			episode_images.add(episode.getImg());
			episode_images_medium.add(episode.getImg());
		}
		this.episode_titles = episode_titles;
		this.episode_images = episode_images;
		this.episode_images_medium = episode_images_medium;

		String[] feedsTitle = episode_titles.toArray(new String[episode_titles
				.size()]);

		String[] feedsImgURLsmall = episode_images_medium
				.toArray(new String[episode_images_medium.size()]);
		
		 dealAdapter = new LazyAdapter(this, feedsImgURLsmall, feedsTitle);
		
		gridview.setAdapter(dealAdapter);
		// Closes the dialog opened in onCreate once the grid has its adapter.
		dialog.dismiss();

	} 

	/**
	 * Grid adapter over parallel arrays of image URLs and titles. The row count comes from the URL
	 * array, so the title array must be at least as long.
	 */
	class LazyAdapter extends BaseAdapter {
		String TAG = "MultiLine";

		int i = -1;
		int j = -1;
		int k = -1;
		LayoutInflater mInflater;
		String[] URL, TXT;
		String name;
		ImageLoader imageLoader;

		public LazyAdapter(Context context, String[] url, String[] txt) {
			try {
				mInflater = LayoutInflater.from(context);
				URL = url;
				TXT = txt;
				imageLoader = new ImageLoader(AllPhotoActivity.this);
			} catch (Exception e) {
			}
		}

		public int getCount() {
			return URL.length;
		}

		/**
		 * The position itself serves as both the item and its id.
		 */
		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * A row is inflated only when no recycled view is passed in. In either case the title and
		 * image views are looked up and filled for this position.
		 */
		public View getView(int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.allphoto_listitem,
						null);
				holder = new ViewHolder();

				holder.txt = (TextView) convertView.findViewById(R.id.txtTitle);
				holder.icon = (ImageView) convertView.findViewById(R.id.imgGrid);
				convertView.setTag(holder);
			} else {
				holder.txt = (TextView) convertView.findViewById(R.id.txtTitle);
				holder.icon = (ImageView) convertView.findViewById(R.id.imgGrid);
			}

			// The raw URL goes into the view's tag, while the loader gets a copy with "&amp;"
			// turned into "&".
			holder.icon.setTag(URL[position]);
			holder.txt.setText(TXT[position]);
			imageLoader.DisplayImage(URL[position].replace("&amp;", "&"),
					AllPhotoActivity.this, holder.icon);

			dialog.dismiss();
			return convertView;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_tab, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item opens AboutActivity; false is returned after starting it.
		Intent i = new Intent(this, AboutActivity.class);
		startActivity(i);

		return false;

	}

	@Override
	protected void onPause() {
		ad.stopThread();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The first resume directly follows onCreate, which has just built the banner. So
		// startThread is called only on later resumes, restarting what onPause stopped.
		if (!isFirst) {
			ad.startThread();
		}
		isFirst = false;
		super.onResume();
	}

	static class ViewHolder {
		ImageView icon;
		TextView txt;
	}

	@Override
	public void onReturnData(View mainPanel, String type, Bundle bundle) {
		Log.d(TAG, "CLICK  onReturnData");
		Intent intent = new Intent(this, ShowAdActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
