/*
 * Checks that ImageLoader, handed one ImageView for several URLs in turn (as a recycled list row
 * would be), shows only the picture asked for last, and serves a picture it already has at once.
 */
package th.privolor.lakorn;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;

import th.privolor.lakorn.activity.AboutActivity;

public class ImageLoaderTest extends AppTest {

	@Test
	public void recycledViewShowsOnlyItsLastPictureFetchedOnce() throws Exception {
		final Activity screen = start(AboutActivity.class, null);
		final ImageLoader loader = new ImageLoader(screen);
		final String first = "http://pics.example/loader/first.jpg", second = "http://pics.example/loader/second.jpg";
		final ImageView row = new ImageView(screen);
		loader.DisplayImage(first, screen, row);
		waitFor(() -> picture(row) != null);
		Bitmap firstPicture = picture(row);

		loader.DisplayImage(second, screen, row);
		// The second picture has not been fetched yet, so the row must be cleared rather than left
		// showing the first.
		assertNull(picture(row));
		loader.DisplayImage(first, screen, row);
		// assertSame needs the very same Bitmap object, shown with no wait, so the first picture
		// comes from memory and is not fetched again.
		assertSame(firstPicture, picture(row));

		// the second picture, coming in late, leaves the row to the first
		waitFor(() -> {
			// A fresh view probes whether the second picture has arrived: once it shows at once,
			// the fetch started for the row is over.
			ImageView probe = new ImageView(screen);
			loader.DisplayImage(second, screen, probe);
			return picture(probe) != null;
		});
		// Gives the late result time to be posted, then runs the looper, so a stale delivery would
		// already have replaced the row's picture.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(firstPicture, picture(row));
	}
}
