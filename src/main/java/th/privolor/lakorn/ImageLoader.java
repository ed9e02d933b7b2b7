/*
 * Shows pictures from URLs in image views, fetching and decoding them on a background thread pool.
 * DisplayImage first records which URL the view now wants. It then either uses a cached bitmap at
 * once, or clears the view and hands getBitmap to the pool. The result is posted back to the UI
 * thread and set only if the view still wants that URL. Both maps are static, so every loader
 * shares them.
 */
package th.privolor.lakorn;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {

	// pictures already fetched, by URL: each is fetched once
	private static Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	// the URL each view was last asked to show: a recycled row takes no earlier row's picture
	private static Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Activity activity) {
	}

	public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Clearing first stops a reused view from showing its old picture while the new one loads.
		imageView.setImageDrawable(null);
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				final Bitmap bmp = getBitmap(url);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// A later DisplayImage on the same view replaces its URL, so an older
						// result arriving late is dropped here.
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(bmp);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// Checked again because another task may have fetched the same URL after DisplayImage
		// missed the cache.
		Bitmap bitmap = cache.get(url);
		if (bitmap != null)
			return bitmap;
		try {
			InputStream is = new URL(url).openStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			// A failed open or decode leaves the bitmap null and caches nothing, so the next
			// request tries the URL again.
			if (bitmap != null)
				cache.put(url, bitmap);
		} catch (Exception e) {
		}
		return bitmap;
	}
}
