/*
 * Covers the full-story and slide-detail article screens. A full story loaded by news id should
 * show its title and detail and request two banner images. A tap on the home slide should open
 * that slide's story. An id absent from the feed should still dismiss the wait dialog.
 */
package th.privolor.lakorn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.ResponseCache;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import th.privolor.lakorn.AppTest;
import th.privolor.lakorn.R;

public class StoryActivitiesTest extends AppTest {

	@Test
	public void fullStoryShowsItsArticleWithTheBannerForTheScreen() throws Exception {
		// Records every requested URI, since the filter accepts all, so the test can see which
		// banner images were fetched.
		final List<String> asked = recordRequests(uri -> true);
		try {
			Bundle story = new Bundle();
			story.putString("newsid", "9300300");
			FullStoryActivity page = start(FullStoryActivity.class, story);
			final TextView title = (TextView) page.findViewById(R.id.sections_txtTitle);
			waitFor(() -> title.getText().toString().equals("เรื่องย่อ แรงเงา")
					&& asked.contains("http://ads.example/lakornonline/upload/102_4.jpg"));
			assertEquals("เรื่องย่อละคร แรงเงา\nเรื่องของพี่น้องฝาแฝดกับการแก้แค้น",
					((TextView) page.findViewById(R.id.sections_txtDetail)).getText().toString());
			assertTrue(asked.contains("http://ads.example/lakornonline/upload/101_4.jpg"));
		} finally {
			// Resetting the JVM-wide default ResponseCache in finally, even after a failed
			// assertion, keeps it from affecting later tests.
			ResponseCache.setDefault(null);
		}
	}

	@Test
	public void homeSlideOpensItsCoverStory() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		final ViewPager slides = (ViewPager) main.findViewById(R.id.slide_viewPager);
		// Once slides exist, the first child of the pager's last child is clicked. That slide
		// should carry news id 9690000101.
		waitFor(() -> slides.getChildCount() > 0);
		((ViewGroup) slides.getChildAt(slides.getChildCount() - 1)).getChildAt(0).performClick();
		Intent cover = started(main);
		assertEquals(SlideDetailActivity.class.getName(), cover.getComponent().getClassName());
		assertEquals("9690000101", cover.getStringExtra("newsid"));

		SlideDetailActivity page = (SlideDetailActivity) open(cover);
		final TextView title = (TextView) page.findViewById(R.id.sections_txtTitle);
		// The opened page's title must match MainActivityTest.NEWS[0], the same headline the
		// sitcom section lists first.
		waitFor(() -> title.getText().toString().equals(MainActivityTest.NEWS[0]));
	}

	@Test
	public void fullStoryOfAnArticleNoLongerInTheFeedClosesItsWaitDialog() throws Exception {
		Bundle story = new Bundle();
		story.putString("newsid", "9399999");
		start(FullStoryActivity.class, story);
		final Dialog wait = ShadowDialog.getLatestDialog();
		// News id 9399999 matches no item, yet the dialog shown at start must still be hidden.
		waitFor(() -> !wait.isShowing());
	}
}
