/*
 * Shows an alphabetised list of every drama in a remote feed, with prefix search and a floating
 * first-letter overlay while scrolling. onCreate shows a progress dialog and starts
 * DownloadEpisodes; its background step parses the feed and onPostExecute calls displayEpisodes on
 * the main thread. displayEpisodes builds the maps hLakorn and hSearch and the sorted key array
 * title_cut, which the scroll listener, the search watcher and onItemClick all index by list
 * position. A position means sorted order while the search box is empty and filtered order in
 * array_sort otherwise.
 */
package th.privolor.lakorn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import th.privolor.lakorn.Episode;
import th.privolor.lakorn.ImageLoader;
import th.privolor.lakorn.R;
import th.privolor.lakorn.XmlFeedParser;

public class AllLakornListActivity extends Activity implements
		AdapterView.OnItemClickListener {

	final String ALLLAKORN_FEED_URL = "http://www.dramafeed.example/rss/getRSSDrama.aspx";
	final String TAG = "LAKORN";
	LazyAdapter dealAdapter;
	ProgressDialog dialog;
	ProgressDialog dialogs;
	/**
	 * onPause dismisses dialogs only when this is 1, then resets it to 0.
	 */
	int Checkdialog = 0;
	ListView gridview;

	HashMap<String, ArrayList<String>> hLakorn;// key = TitleCut
	HashMap<String, String> hSearch;// key = TitleName value = TitleCut
	/**
	 * Sorted sort keys; row n of the unfiltered list shows the drama whose key is title_cut[n].
	 */
	String[] title_cut;
	
	//text searchBar
	EditText search;
	/**
	 * Full titles in the same sorted order as title_cut; search compares typed prefixes against
	 * these.
	 */
	String[] feedsTitle;
	int textlength = 0;

	private boolean mShowing;
	/**
	 * True once the overlay has been added to the window and the activity is active; onScroll does
	 * nothing while false.
	 */
	private boolean mReady;
	private TextView mDialogText;
	private WindowManager mWindowManager;

	Handler mHandler = new Handler();
	/**
	 * Starts at MIN_VALUE so the first real letter always counts as a change and shows the
	 * overlay.
	 */
	private char mPrevLetter = Character.MIN_VALUE;
	private RemoveWindow mRemoveWindow = new RemoveWindow();
	/**
	 * Titles matching the current search prefix, in feedsTitle order; empty means no filter is
	 * active.
	 */
	private ArrayList<String> array_sort = new ArrayList<String>(); //searchBar

	/**
	 * One holder shared by every row; getView fills it again on each call before using it.
	 */
	ViewHolder holder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alllakorn2);

		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		gridview = (ListView) findViewById(R.id.alllakorn_gridview2);
		gridview.setFastScrollEnabled(true);

		dialog = ProgressDialog
				.show(this,
						"กรุณารอ",
						" กำลังดาวน์โหลดข้อมูล ...          ",
						true);

		ImageView btBack = (ImageView) findViewById(R.id.allLakorn_back2);

		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because it is added to the WindowManager as its own window,
		// not to the layout.
		mDialogText = (TextView) inflate.inflate(R.layout.list_overlay, null);

		mDialogText.setVisibility(View.INVISIBLE);

		gridview.setOnItemClickListener(this);

		btBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		downloadEpisodes(ALLLAKORN_FEED_URL);
	}

	private void downloadEpisodes(String ALLLAKORN_FEED_URL) {
		new DownloadEpisodes().execute(ALLLAKORN_FEED_URL);
	}

	/**
	 * Runs on the main thread from onPostExecute because it sets adapters and touches views.
	 */
	private void displayEpisodes(ArrayList<Episode> episodes) {

		hLakorn = new HashMap<String, ArrayList<String>>();
		hSearch = new HashMap<String, String>();
		int i = 0;
		ArrayList<String> episode_titles = new ArrayList<String>();// ArrayList
																	// ชื่อละคร
																	// title Name
		ArrayList<String> episode_titles_cut = new ArrayList<String>();// Array
																		// List
																		// ชื่อ
																		// ละคร
																		// ตัด
																		// สระ
																		// ออก
		for (Episode episode : episodes) {

			// Every title must be non-empty because charAt(0) is read. A title starting with one
			// of the Thai leading vowels เ แ โ ไ ใ loses that first character in its key, so it
			// sorts by the consonant after it: แม... sorts under ม.
			char firstChar = episode.getTitle().charAt(0);
			if (firstChar == 'เ' || firstChar == 'แ' || firstChar == 'โ'
					|| firstChar == 'ไ' || firstChar == 'ใ') {
				// ถ้าอันแรกเป็น สระแล้ว cut ตัวแรกออก
				episode_titles_cut.add(episode.getTitle().substring(1));
			} else {
				episode_titles_cut.add(episode.getTitle());
			}

			episode_titles.add(episode.getTitle());

			// Fixed order: 0 title, 1 image URL, 2 story ID; the copy loop below depends on it,
			// and onItemClick passes the whole list on.
			ArrayList<String> episode_arrContent = new ArrayList<String>();

			episode_arrContent.add(episode.getTitle());
			episode_arrContent.add(episode.getImg());
			episode_arrContent.add(episode.get_storyID());

			// A repeated key overwrites the earlier episode in hLakorn, while title_cut keeps both
			// keys, so both rows then show the later episode.
			hLakorn.put(episode_titles_cut.get(i), episode_arrContent);
			hSearch.put(episode_titles.get(i), episode_titles_cut.get(i));
			i++;
		}

		String[] feedsImgURLsmall;
		ArrayList<String> title_s = new ArrayList<String>();
		ArrayList<String> img_s = new ArrayList<String>();
		ArrayList<String> id_s = new ArrayList<String>();
		ArrayList<String> key_s = new ArrayList<String>();
		title_cut = episode_titles_cut.toArray(new String[episode_titles_cut
				.size()]);
		// Arrays.sort on strings compares UTF-16 code units, so the order follows character codes
		// rather than a locale collation.
		Arrays.sort(title_cut);
		for (int j = 0; j < title_cut.length; j++) {
			ArrayList<String> result = hLakorn.get(title_cut[j]);

			title_s.add(result.get(0));
			img_s.add(result.get(1));
			id_s.add(result.get(2));
		}

		feedsTitle = title_s.toArray(new String[title_s.size()]);
		final String[] hLakorn_cut = title_cut;
		feedsImgURLsmall = img_s.toArray(new String[img_s.size()]);

		dealAdapter = new LazyAdapter(AllLakornListActivity.this,
				feedsImgURLsmall, feedsTitle);
		gridview.setAdapter(dealAdapter);
		dialog.dismiss();

		gridview.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (mReady && totalItemCount > 0) {
					// In search mode the visible full title is mapped back through hSearch to its
					// key, so the overlay shows the key's first letter, for example the consonant
					// after a stripped leading vowel.
					char firstLetter = (array_sort.isEmpty() ? hLakorn_cut[firstVisibleItem]
							: hSearch.get(array_sort.get(firstVisibleItem))).charAt(0);

					// The overlay is reopened only when the letter changes; while it is hidden and
					// the letter stays the same, only its text is updated.
					if (!mShowing && firstLetter != mPrevLetter) {
						mShowing = true;
						mDialogText.setVisibility(View.VISIBLE);
					}
					mDialogText.setText(String.valueOf(firstLetter));
					// Moving the pending hide on every scroll event means the overlay disappears
					// 800 ms after scrolling stops.
					mHandler.removeCallbacks(mRemoveWindow);
					mHandler.postDelayed(mRemoveWindow, 800);
					mPrevLetter = firstLetter;
				}
			}

		});

		// Posted so the overlay window is added on a later pass of the main loop; skipped entirely
		// if the activity is already finishing.
		mHandler.post(new Runnable() {
			public void run() {
				if (isFinishing())
					return;
				mReady = true;
				// NOT_FOCUSABLE and NOT_TOUCHABLE let touches and key input pass through to the
				// list beneath.
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						PixelFormat.TRANSLUCENT);
				mWindowManager.addView(mDialogText, lp);
			}
		});
		
		
		//Search
				search = (EditText) findViewById(R.id.all_serach2);
				search.addTextChangedListener(new TextWatcher() {

					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
						// Rebuilds array_sort from scratch on every edit, keeping titles whose
						// prefix matches the typed text ignoring case; typing "ab" keeps "About"
						// but not "Tab".
						textlength = search.getText().length();
						array_sort.clear();

						if(textlength != 0) {
							for (int i = 0; i < feedsTitle.length; i++) {
							// Titles shorter than the typed text are skipped, so subSequence never
							// runs past the end.
							if (textlength <= feedsTitle[i].length()) {
								if (search
										.getText()
										.toString()
										.equalsIgnoreCase(
												(String) feedsTitle[i]
														.subSequence(0, textlength))) {
									array_sort.add(feedsTitle[i]);
									 
								}
							}
						}

						// Matches are shown as plain text rows with no images.
						gridview.setAdapter(new ArrayAdapter<String>(
								AllLakornListActivity.this,
								android.R.layout.simple_list_item_1, array_sort));
										
						}else {
							
							// With the box empty, array_sort has just been cleared, so onScroll
							// and onItemClick go back to indexing title_cut.
							dealAdapter = new LazyAdapter(
									AllLakornListActivity.this, feedsImgURLsmall,
									feedsTitle);
							gridview.setAdapter(dealAdapter);
							
						}

					}

					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {

					}

					public void afterTextChanged(Editable s) {

					}

				});
		
		
	}

	/**
	 * A single shared instance lets removeCallbacks cancel the previously scheduled hide.
	 */
	private final class RemoveWindow implements Runnable {
		public void run() {
			removeWindow();
		}
	}

	@Override
	protected void onResume() {
		mReady = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (Checkdialog == 1) {
			dialogs.dismiss();
			Checkdialog = 0;
		}
		super.onPause();
		// Hides the overlay and sets mReady false so scroll events are ignored while paused.
		removeWindow();
		mReady = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The overlay is removed only if it was attached, since the posted addView may never have
		// run, for example when the download had not finished.
		if (mDialogText.getParent() != null)
			mWindowManager.removeView(mDialogText);
		mReady = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_tab, menu);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i = new Intent(AllLakornListActivity.this,AboutActivity.class);
		startActivity(i);
		
		// Any menu item opens the About screen.
		return false;
	}

	class LazyAdapter extends BaseAdapter {

		String name;
		String TAG = "MultiLine";
		int i = -1;
		int j = -1;
		int k = -1;

		LayoutInflater mInflater;
		String[] URL;
		String[] TXT;
		ImageLoader imageLoader;

		public LazyAdapter(Context context, String[] url, String[] txt) {
			try {
				mInflater = LayoutInflater.from(context);
				URL = url;
				TXT = txt;
				imageLoader = new ImageLoader(AllLakornListActivity.this);

			} catch (Exception e) {
			}

		}

		public int getCount() {
			// The row count is the number of image URLs, which equals the number of titles.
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

				convertView = mInflater.inflate(R.layout.alllakorn_listitem2,
						null);
				holder = new ViewHolder();
				holder.txt = (TextView) convertView
						.findViewById(R.id.alllakorn_txtTitle2);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.alllakorn_imgGrid2);

				convertView.setTag(holder);
			} else {
				// For a recycled view the views are looked up again and stored in the shared
				// holder instead of being read from the tag.
				holder.txt = (TextView) convertView
						.findViewById(R.id.alllakorn_txtTitle2);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.alllakorn_imgGrid2);

			}
			
			// The tag keeps the URL as received, while the loader is given it with &amp; replaced
			// by &.
			holder.icon.setTag(URL[position]);
			holder.txt.setText(TXT[position]);
			imageLoader.DisplayImage(URL[position].replace("&amp;", "&"),AllLakornListActivity.this, holder.icon);
			
			// The progress dialog is dismissed again each time a row is drawn.
			dialog.dismiss();
			return convertView;
		}

	}

	static class ViewHolder {
		TextView txt;
		ImageView icon;

	}

	private class DownloadEpisodes extends
			AsyncTask<String, Integer, ArrayList<Episode>> {

		@Override
		protected ArrayList<Episode> doInBackground(String... url) {

			XmlFeedParser parser = new XmlFeedParser();
			// Only the first URL argument is used.
			return parser.parse(url[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<Episode> result) {
			Log.v(TAG, "Feed Download Complete");
			// The parser never returns null, so a failed download reaches displayEpisodes as an
			// empty list and shows an empty list view.
			displayEpisodes(result);
		}
	}

	/**
	 * Maps the clicked position to a hLakorn entry and sends its toString, shaped like "[title,
	 * imageUrl, storyId]", to the detail screen under the key "detail".
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,// position
																			// ที่
																			// คลิก
			long arg3) {
		String detailBundle;
		Log.d(TAG,"searchState="+search.getText().length());
		if(search.getText().length()==0) {// ไม่ได้ค้นหา
		 detailBundle = hLakorn.get(title_cut[position]).toString();
		}else {// ค้นหา
			 detailBundle = hLakorn.get(hSearch.get(array_sort.get(position))).toString();
		}//เอาค่า position ที่ได้ไปเรียกใน hLakorn เพื่อเอา
		
			Intent gotoDetail = new Intent(getBaseContext(),
			LakornDetailActivity.class);
			final Bundle bundle = new Bundle();
			bundle.putString("detail", detailBundle);
	
			gotoDetail.putExtras(bundle);
			startActivity(gotoDetail);
	}
	
	/**
	 * Only hides the overlay; the view stays attached to the window until onDestroy.
	 */
	private void removeWindow() {
		if (mShowing) {
			mShowing = false;
			mDialogText.setVisibility(View.INVISIBLE);
		}
	}
}
