/*
 * Checks the home screen: news rows and cover slides fill from the feeds, a row click opens its
 * article, the two title-bar buttons open the full list and the menu, and Back asks before
 * leaving. Further tests check the connection-error dialog when no server answers, and that the
 * slide count follows the cover feed.
 */
package th.privolor.lakorn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import th.privolor.lakorn.AppTest;
import th.privolor.lakorn.R;

public class MainActivityTest extends AppTest {

	/**
	 * News titles in feed order; the article test also expects the first one.
	 */
	static final String[] NEWS = { "ณเดชน์ควงญาญ่าเปิดกล้องละครใหม่", "แรงเงา ภาคใหม่ เตรียมลงจอ",
			"เรตติ้งละครหลังข่าวสัปดาห์นี้", "บวงสรวงละครพีเรียดฟอร์มยักษ์" };

	@Test
	public void homeShowsNewsAndCoversAndOpensAnArticle() throws Exception {
		final MainActivity main = start(MainActivity.class, null);
		final LinearLayout news = (LinearLayout) main.findViewById(R.id.ll_news);
		final ViewPager slides = (ViewPager) main.findViewById(R.id.slide_viewPager);
		waitFor(() -> news.getChildCount() == NEWS.length && slides.getChildCount() > 0);
		for (int i = 0; i < NEWS.length; i++)
			assertEquals(NEWS[i], ((TextView) ((ViewGroup) news.getChildAt(i)).getChildAt(1)).getText().toString());
		// The last child the pager holds must show the first news title.
		assertEquals(NEWS[0], ((TextView) ((ViewGroup) slides.getChildAt(slides.getChildCount() - 1)).getChildAt(1)).getText().toString());

		// Row 1 opens the second article, with its title passed as an extra.
		news.getChildAt(1).performClick();
		Intent article = started(main);
		assertEquals(PageDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(NEWS[1], article.getStringExtra("title"));

		main.findViewById(R.id.sitcom_title_all).performClick();
		assertEquals(AllLakornListActivity.class.getName(), started(main).getComponent().getClassName());
		main.findViewById(R.id.sitcom_title_menu).performClick();
		assertEquals(MenuActivity.class.getName(), started(main).getComponent().getClassName());

		// Back goes to onKeyDown directly, so what is checked is the confirm dialog, not the
		// screen finishing.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals("ต้องการออกจากโปรแกรม", shadowOf(exit).getMessage().toString());
	}

	@Test
	public void withoutServerHomeShowsConnectionError() throws Exception {
		// Every request fails at the proxy, so the error dialog must already be showing once start
		// returns.
		noServer();
		start(MainActivity.class, null);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertEquals("การเชื่อต่ออินเทอร์เน็ตขัดข้อง กรุณาเชื่อมต่อใหม่อีกครั้ง", shadowOf(error).getMessage().toString());
	}

	@Test
	public void homeShowsAsManySlidesAsTheCoverFeedHolds() throws Exception {
		// Every non-picture path gets this two-item feed, so both the news and cover requests
		// receive it, while the .jpg pictures get 404.
		HttpServer server = answerAll("<rss><channel>"
				+ "<item><title>ปกที่หนึ่ง</title><link>http://news.example/1</link><truehits>t1</truehits><large>http://pics.example/c1.jpg</large><newsid>1</newsid></item>"
				+ "<item><title>ปกที่สอง</title><link>http://news.example/2</link><truehits>t2</truehits><large>http://pics.example/c2.jpg</large><newsid>2</newsid></item>"
				+ "</channel></rss>");
		try {
			MainActivity main = start(MainActivity.class, null);
			final ViewPager slides = (ViewPager) main.findViewById(R.id.slide_viewPager);
			waitFor(() -> slides.getChildCount() > 0);
			// The adapter count follows the feed's two items.
			assertEquals(2, slides.getAdapter().getCount());
			// Moving to page 1 checks that the second slide can be reached.
			slides.setCurrentItem(1);
			waitFor(() -> slides.getCurrentItem() == 1);
		} finally {
			server.stop(0);
		}
	}
}
