/*
 * Shows an ad page in a WebView, loading the "URL" extra of the starting intent, with a back image
 * that closes the screen. The inner client decides on each navigation. YouTube watch links go to a
 * video app by their id, other http and https links stay in the WebView, and decoded URLs with any
 * other scheme go out as an ACTION_VIEW intent. The hardware back key first steps back through
 * WebView history and falls through to the default only when there is none.
 */
package th.privolor.lakorn.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import th.privolor.lakorn.R;

public class ShowAdActivity extends Activity {

	private WebView myWebView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.adpage);
	    
	    myWebView = (WebView) findViewById(R.id.adpage_webview);

	    
	    myWebView.setWebViewClient(new MyWebViewClient());
	    // JavaScript is enabled so scripted ad pages run; the navigations they trigger still pass
	    // through MyWebViewClient.
	    myWebView.getSettings().setJavaScriptEnabled(true);

	    ImageView btBack = (ImageView) findViewById(R.id.adpage_back);
        btBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	    
	    // getExtras() is used directly, so the starting intent must carry extras;
	    // SlideDetailActivity.onReturnData forwards its ad bundle here.
	    String URL = (getIntent().getExtras()).getString("URL");
	    
	    myWebView.loadUrl(URL); 
	    
	}	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false; 

        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
        	myWebView.goBack();
            handled = true; 
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return handled || super.onKeyDown(keyCode, event);
    }
	    
	    private class MyWebViewClient extends WebViewClient {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	// true means the app handled the URL and the WebView stays on its page; false lets
	        	// the WebView load the URL itself.
	        	boolean ret = true;
        	    Context context = getApplicationContext();
        	    String urlstring = null;
        	    try {
					// Decoding first lets an encoded link, such as one written with v%3D, still
					// match the checks below; the raw url is kept for the intent in the last
					// branch.
					urlstring = URLDecoder.decode(url,"UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
        	    Log.d("webclient",urlstring);
        	    
	    	    if(urlstring!= null && urlstring.contains("youtube.com/watch") && urlstring.contains("v=")){
        	    	// Takes the text after the first "v=" up to the next "&", so
        	    	// "...youtube.com/watch?v=abc123&t=5" gives "abc123".
        	    	String youtubeId = urlstring.substring(urlstring.indexOf("v=")+2).split("&")[0];
        	    	// The vnd.youtube URI asks an installed video app to open the id. If none
        	    	// resolves, the catch shows the exception text and opens the web watch page
        	    	// instead.
        	    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://"+youtubeId));
        	    	try{
        	    		startActivity(intent);
        	    	}catch (ActivityNotFoundException ex){
	    	            int duration = Toast.LENGTH_SHORT;
	    	            Toast toast = Toast.makeText(context, ex.toString(), duration);
	    	            toast.show();
	    	            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v="+youtubeId));
	    	        	startActivity(intent);
	    	        	ret = false;
	    	        }
        	    }
        	    else if(urlstring.startsWith("http://") || urlstring.startsWith("https://")){
        	    	// Ordinary web links load inside the WebView.
        	    	ret = false;
        	    } 
        	    else{
        	    	
        	    	// Other schemes go to whatever app handles them, and ret stays true so the
        	    	// WebView does not try to load them itself.
        	    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        	    	try{
        	    		startActivity(intent);
        	    	}catch (ActivityNotFoundException ex){
        	    		Toast.makeText(context, ex.toString(), Toast.LENGTH_SHORT).show();
        	    	}
        	    	
        	    }
	            return ret;
	        }
	    }

}
