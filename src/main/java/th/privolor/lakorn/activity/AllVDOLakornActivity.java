/*
 * Lists video clips that the caller passes as parallel "title" and "url" string arrays; each row
 * shows a thumbnail derived from its watch URL, and a tap opens the video. onCreate rewrites every
 * URL in place and builds the thumbnail array before creating the adapter, so the adapter and the
 * click handler read matching entries at the same index. A tap sends a view intent for the URL,
 * aimed directly at the YouTube app's watch screen when that app is installed.
 */
package th.privolor.lakorn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import th.privolor.lakorn.ImageLoader;
import th.privolor.lakorn.R;
import th.privolor.lakorn.Utility;

public class AllVDOLakornActivity extends Activity implements OnItemClickListener {
	ProgressDialog dialog;
	TextView title;
	final String TAG = "LAKORN";
	ListView listview_allvdo;
	/**
	 * Decoded watch URLs from the "url" extra. URLimg holds the thumbnail for the same index.
	 */
	String[] URL;
	String[] URLimg;
	LazyAdapter dealAdapter;
	ViewHolder holder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.konback);
		listview_allvdo = (ListView) findViewById(R.id.listview_kb);
		title = (TextView) findViewById(R.id.title_kb);
		dialog = ProgressDialog
				.show(AllVDOLakornActivity.this, "กรุณารอ",
						" กำลังดาวน์โหลดข้อมูล ...          ", true);
		ImageView btBack = (ImageView) findViewById(R.id.kb_back);
		btBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		listview_allvdo.setOnItemClickListener(this);
		// The TextView field title is set here, before the local String[] title below hides it for
		// the rest of onCreate.
		title.setText("คลิปวีดีโอ");
		Bundle bundle = getIntent().getExtras();
		String[] title = bundle.getStringArray("title");
		URL = bundle.getStringArray("url");
		URLimg = new String[URL.length];
		// Each "&amp;" becomes "&" first. Then the mobile watch prefix is swapped for the
		// thumbnail prefix and "/1.jpg" is added, so a URL ending in watch?v=abc gives one ending
		// in vi/abc/1.jpg. A URL without that prefix keeps its address and just gains "/1.jpg".
		for (int i = 0; i < URL.length; i++) {
			URL[i] = URL[i].replace("&amp;", "&");
			URLimg[i] = URL[i].replace("http://m.youtube.com/watch?v=",
					"http://img.youtube.com/vi/") + "/1.jpg";

		}
		dealAdapter = new LazyAdapter(this, URLimg, title);
		listview_allvdo.setAdapter(dealAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d(TAG, "onItemclick");

		// Without the YouTube app the intent stays implicit, and the system picks a handler for
		// the URL.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL[position]));
		if (Utility.isAppInstalled("com.google.android.youtube",
				getBaseContext())) {
			intent.setClassName("com.google.android.youtube",
					"com.google.android.youtube.WatchActivity");
		}
		Log.d(TAG, "URL" + URL[position]);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_tab, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item opens AboutActivity.
		Intent i = new Intent(this, AboutActivity.class);
		startActivity(i);

		return false;

	}

	/**
	 * Same row logic as the photo grid adapter but with the list row layout. The row count is the
	 * thumbnail array length, which equals the URL count.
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
				imageLoader = new ImageLoader(AllVDOLakornActivity.this);
			} catch (Exception e) {
			}
		}

		public int getCount() {
			return URL.length;
		}

		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View convertView, ViewGroup arg2) {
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
			// Thumbnail URLs were already decoded in onCreate, so they go to the loader unchanged.
			imageLoader.DisplayImage(URL[position], AllVDOLakornActivity.this,
					holder.icon);

			// Closes the dialog opened in onCreate once rows start being drawn.
			dialog.dismiss();
			return convertView;
		}
	}

	static class ViewHolder {
		ImageView icon;
		TextView txt;
	}
}
