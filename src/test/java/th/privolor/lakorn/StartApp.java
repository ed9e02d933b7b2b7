/*
 * Launches the app through its launch intent, then waits until every news row and the first cover
 * slide show a picture. It then prints each news title and every cover title, and saves a PNG of
 * the whole window to target/home.png. Nothing is asserted beyond the wait finishing within its
 * time limit.
 */
package th.privolor.lakorn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// Starts the app as its host does: the launcher activity of the manifest, with the stand-in server.
// Run with: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		final Activity home = open(launch);
		final LinearLayout news = (LinearLayout) home.findViewById(R.id.ll_news);
		final ViewPager slides = (ViewPager) home.findViewById(R.id.slide_viewPager);
		// Each news row is a ViewGroup whose child 0 is the picture and child 1 the title, and any
		// row still without a picture ends this check early.
		waitFor(() -> {
			for (int i = 0; i < news.getChildCount(); i++)
				if (picture((ImageView) ((ViewGroup) news.getChildAt(i)).getChildAt(0)) == null)
					return false;
			// With zero rows the loop above passes without checking anything, so the row count
			// must be checked here as well.
			return news.getChildCount() > 0 && slides.getChildCount() > 0 && picture((ImageView) ((ViewGroup) slides.getChildAt(0)).getChildAt(0)) != null;
		});

		System.out.println("== " + home.getTitle() + ": news ==");
		for (int i = 0; i < news.getChildCount(); i++)
			System.out.println(((TextView) ((ViewGroup) news.getChildAt(i)).getChildAt(1)).getText());
		System.out.println("== cover slides ==");
		PagerAdapter covers = slides.getAdapter();
		// instantiateItem on a throwaway ViewPager builds each cover by index, including covers
		// the shown pager has not laid out.
		for (int i = 0; i < covers.getCount(); i++)
			System.out.println(((TextView) ((ViewGroup) covers.instantiateItem(new ViewPager(home), i)).getChildAt(1)).getText());

		View window = home.getWindow().getDecorView();
		// NATIVE graphics mode makes drawing produce real pixels, and the bitmap takes the
		// laid-out size of the decor view.
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		FileOutputStream png = new FileOutputStream("target/home.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		System.out.println("screenshot: target/home.png");
	}
}
