/*
 * Shows a list of episodes read from an RSS feed, with a banner ad above it. onCreate adds the ad,
 * shows a progress dialog and starts DownloadEpisodes, which parses the feed off the UI thread.
 * onPostExecute then hands the episodes to displayEpisodes, which splits them into parallel
 * per-field lists and binds titles and image URLs to LazyAdapter. A row click sends that row's
 * fields to PageDetailActivity, and ad clicks arrive through onReturnData. The ad thread is
 * stopped in onPause and restarted in onResume, except on the first resume.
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
import java.util.Iterator;

import th.privolor.lakorn.Episode;
import th.privolor.lakorn.ImageLoader;
import th.privolor.lakorn.R;
import th.privolor.lakorn.ReturnDataListener;
import th.privolor.lakorn.XmlFeedParser;
import th.privolor.lakorn.ui.AdImageLayout;

public class KonBlackActivity extends Activity implements AdapterView.OnItemClickListener, ReturnDataListener {

    private final String TAG = "LAKORN";
    private final String KB_FEED_URL = "http://www.manager.co.th/rss/getRSS_mobile.aspx?browsenewsid=2947&sourcenewsid=2802&deviceid=13";
    
    /**
     * Parallel lists: index n in each belongs to the same episode and to list row n.
     * displayEpisodes fills them and onItemClick reads them, so they are null until the feed has
     * loaded.
     */
    private ArrayList<String> episode_titles;
    private ArrayList<String> episode_dates;
    private ArrayList<String> episode_description;
    private ArrayList<String> episode_gallery;
    private ArrayList<String> episode_shorturl;
    private ArrayList<String> episode_truehiz;

    private ArrayList<String> episode_images;
    private LazyAdapter dealAdapter;
    ListView  listview_kb;
    private AdImageLayout ad;
    private LinearLayout adPanel;
    private int scSize;
    private ViewHolder holder;
    /**
     * Lets onResume skip startThread on the resume that directly follows onCreate, so only later
     * resumes restart the ad thread.
     */
    private boolean isFirst = true;
    ProgressDialog dialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.konback);
        listview_kb = (ListView) findViewById(R.id.listview_kb);
        adPanel  = (LinearLayout) findViewById(R.id.kb_ad);
        
        // The screen width in pixels is handed to the ad layout.
        scSize = getWindowManager().getDefaultDisplay().getWidth();
        ad =  new AdImageLayout(this,scSize);
        // This activity receives ad clicks in onReturnData.
        ad.setReturnDataListener(this);
        adPanel.addView(ad);
        
        // The dialog stays up until displayEpisodes or LazyAdapter.getView dismisses it.
        dialog = ProgressDialog.show(this, "กรุณารอ",
                " กำลังดาวน์โหลดข้อมูล ...          ", true);

         /* ------ Download episode list ------- */
        downloadEpisodes(KB_FEED_URL);
        listview_kb.setOnItemClickListener(this);
            
        ImageView btBack = (ImageView) findViewById(R.id.kb_back);
        btBack.setOnClickListener(new View.OnClickListener()
        {
    
            public void onClick(View v)
            {
                finish();
            }
    
        });
        
    }

    // Download the feed and display it in the list
    private void downloadEpisodes(String KB_FEED_URL)
    {
        // execute runs doInBackground on a worker thread, and the parsed list then comes back
        // through onPostExecute on the UI thread.
        new DownloadEpisodes().execute(KB_FEED_URL);
    }

    // Send download result to the display screen
    private void displayEpisodes(ArrayList<Episode> episodes)
    {

        // The lists are built as locals and only copied to the fields after the loop, so the
        // fields are replaced all at once.
        ArrayList<String> episode_titles = new ArrayList<String>();
        ArrayList<String> episode_dates = new ArrayList<String>();
        ArrayList<String> episode_description = new ArrayList<String>();
        ArrayList<String> episode_images = new ArrayList<String>();
        ArrayList<String> episode_link = new ArrayList<String>();
        ArrayList<String> episode_gallery = new ArrayList<String>();
        ArrayList<String> episode_shorturl = new ArrayList<String>();
        ArrayList<String> episode_truehiz = new ArrayList<String>();
        Episode episode;
        Iterator<Episode> iterator = episodes.iterator();
             
        while (iterator.hasNext()) {
            // Each episode adds exactly one entry to every list, which keeps the indices aligned.
            // For example, the third episode lands at index 2 of every list.
            episode = iterator.next();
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
        
             
        this.episode_titles = episode_titles;
        this.episode_dates = episode_dates;
        this.episode_description = episode_description;
        this.episode_images = episode_images;
        this.episode_gallery = episode_gallery;
        this.episode_shorturl = episode_shorturl;
        this.episode_truehiz =episode_truehiz;
        
        
        // Titles and image URLs go to the adapter in feed order, so an adapter position is also an
        // index into the field lists.
        String [] feedsTitle = episode_titles.toArray(new String[episode_titles.size()]);
        String [] feedsImgURL = episode_images.toArray(new String[episode_images.size()]);
        
        dealAdapter = new LazyAdapter(this, feedsImgURL, feedsTitle);
        listview_kb.setAdapter(dealAdapter);
        dialog.dismiss();
    }
        
    // Async task to download feed off UI thread
    private class DownloadEpisodes extends AsyncTask<String, Integer, ArrayList<Episode>>
    {

        @Override
        protected ArrayList<Episode> doInBackground(String... url)
        {
            XmlFeedParser parser = new XmlFeedParser();
            // Only the first argument is parsed, since downloadEpisodes passes one URL.
            return parser.parse(url[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<Episode> result)
        {
            Log.v(TAG, "Feed Download Complete");
            // onPostExecute runs on the UI thread, so displayEpisodes may set the ListView adapter
            // here.
            displayEpisodes(result);
        }

    }

 

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        Log.d(TAG, "onItemclick");
        // position is used directly as the index into the parallel lists. The "link" key carries
        // the short URL, not the episode link.
        Intent goto_detail = new Intent(this, PageDetailActivity.class);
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
    
    // Whichever menu item is chosen, About is opened. The method then returns false.
    Intent i = new Intent(this, AboutActivity.class);
    startActivity(i);

    return false;
}    
    
class LazyAdapter extends BaseAdapter {
        

        String TAG = "MultiLine";
        int i = -1;
        int j = -1;
        int k = -1;
        String name;
        LayoutInflater mInflater;
        ImageLoader imageLoader; 
        String[] URL;
        String[] TXT;
        
        
        
        public LazyAdapter(Context context, String[] URL, String[] TXT) {
            try {
            mInflater = LayoutInflater.from(context); 
            this.URL = URL;
            this.TXT = TXT;
            imageLoader=new ImageLoader(KonBlackActivity.this);
          }catch(Exception e){
            }
        }
      
        public int getCount() {
            // The row count is the length of the image URL array, which equals the title count
            // because both come from the same loop.
            return URL.length ;
        }
       
        /**
         * The position itself is returned, boxed, as both the item and its id.
         */
        public Object getItem(int arg0) {
           
            return arg0;
        }

       
        public long getItemId(int arg0) {

            return arg0;
        }
        
        public View getView(int position, View convertView, ViewGroup arg2)
        {
        
            // A new row is inflated only when none is given for recycling, and its holder is
            // stored as the row's tag.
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

            // The icon's tag is set to this row's raw image URL before the image is requested.
            holder.icon.setTag(URL[position]);
          // Bind the data efficiently with the holder
            holder.txt.setText(TXT[position]);
            // XML-escaped ampersands in the feed URL are turned back into plain ones before
            // loading. For example, "p?a=1&amp;b=2" becomes "p?a=1&b=2".
            imageLoader.DisplayImage(URL[position].replace("&amp;", "&"), KonBlackActivity.this,holder.icon);
            dialog.dismiss();
            return convertView;
        }
   }
/**
 * Holds the title and icon views of one list row.
 */
static class ViewHolder {
    
    TextView txt;
    ImageView icon;
 }

@Override
protected void onPause()
{
    // The ad thread is stopped before the activity leaves the foreground.
    ad.stopThread();
    super.onPause();
}

@Override
protected void onResume()
{
    if(!isFirst){
    
        ad.startThread();
        
    }
    isFirst = false;
    super.onResume();
}



@Override
public void onReturnData(View mainPanel, String type, Bundle bundle)
{
    Log.d(TAG, "CLICK  onReturnData");
    // The bundle from the ad is forwarded as-is to ShowAdActivity.
    Intent intent = new Intent(KonBlackActivity.this,ShowAdActivity.class);
    intent.putExtras(bundle);
    startActivity(intent);
}
}
