/*
 * Checks the news article screens. An article opened from the sitcom list must show its title,
 * date and text, store the chosen text size for the next opening, hide and show its title bar on
 * double taps, and start the photo viewer and sharing, with back closing it. The second test
 * checks the size buttons of NEWSDetailActivity.
 */
package th.privolor.lakorn.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;

import th.privolor.lakorn.AppTest;
import th.privolor.lakorn.R;

public class PageDetailActivityTest extends AppTest {

	@Test
	public void articleShowsItsNewsAndKeepsTheTextSize() throws Exception {
		SitcomActivity list = start(SitcomActivity.class, null);
		final ListView rows = (ListView) list.findViewById(R.id.listview_sitcom);
		waitFor(() -> rows.getChildCount() > 0);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// The intent from the first list row is kept and used to open the article twice.
		Intent open = started(list);

		// the header picture is fetched off the main thread (the banner's are not this page's)
		PageDetailActivity page = offMainThread(uri -> uri.getHost().equals("pics.example"), () -> {
			PageDetailActivity opened = (PageDetailActivity) open(open);
			waitFor(() -> picture((ImageView) opened.findViewById(R.id.detail_img)) != null);
			return opened;
		});
		TextView detail = (TextView) page.findViewById(R.id.detail_txtdetail);
		assertEquals(MainActivityTest.NEWS[0], ((TextView) page.findViewById(R.id.detail_title)).getText().toString());
		assertEquals("Thu, 10 Dec 2026 09:00:00 +0700", ((TextView) page.findViewById(R.id.detail_date)).getText().toString());
		assertEquals("ทีมนักแสดงพร้อมหน้ากันที่กองถ่ายวันแรก\nละครมีกำหนดออกอากาศต้นปีหน้า", detail.getText().toString());

		((SeekBar) page.findViewById(R.id.newsdetail_seekBar2)).setProgress(2);
		// Seek bar progress 2 is expected to give size 23, and the same value must be stored under
		// size in the textsize preferences, whose default 0 shows when nothing was saved.
		assertEquals(23f, detail.getTextSize(), 0.01);
		assertEquals(23, page.getSharedPreferences("textsize", Context.MODE_PRIVATE).getInt("size", 0));
		// A second opening of the same intent must read the stored size back.
		PageDetailActivity next = (PageDetailActivity) open(open);
		assertEquals(23f, ((TextView) next.findViewById(R.id.detail_txtdetail)).getTextSize(), 0.01);

		// a double tap hides the title bar and the next one shows it, though a finger moves on the second tap
		View main = page.findViewById(R.id.newsdetail_llmain);
		doubleTap(main);
		assertEquals(View.GONE, page.findViewById(R.id.detail_maintitlebar).getVisibility());
		doubleTap(main);
		assertEquals(View.VISIBLE, page.findViewById(R.id.detail_maintitlebar).getVisibility());

		// The more-photos button sends the article's three pictures, numbered _1 to _3.
		page.findViewById(R.id.news_detail_morephoto).performClick();
		Intent photos = started(page);
		assertEquals(showPhotoLakornActivity.class.getName(), photos.getComponent().getClassName());
		assertArrayEquals(new String[] { "http://pics.example/news/9690000101_1.jpg", "http://pics.example/news/9690000101_2.jpg",
				"http://pics.example/news/9690000101_3.jpg" }, photos.getStringArrayExtra("imgArray"));

		page.findViewById(R.id.newsdetail_btShare).performClick();
		Intent share = started(page);
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(MainActivityTest.NEWS[0], share.getStringExtra("title"));
		// The link extra arrives in ArrayList.toString() form, brackets included.
		assertEquals("[http://mgr.example/9690000101]", share.getStringExtra("link"));

		page.findViewById(R.id.newsdetail_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void newsDetailButtonsChangeTheTextSize() throws Exception {
		Bundle news = new Bundle();
		// Each text extra holds its own key name; only images matters here, as the picture awaited
		// below.
		for (String key : new String[] { "title", "date", "detail", "link" })
			news.putString(key, key);
		news.putString("images", "http://pics.example/news/9690000102.jpg");
		NEWSDetailActivity page = offMainThread(uri -> uri.getHost().equals("pics.example"), () -> {
			NEWSDetailActivity started = start(NEWSDetailActivity.class, news);
			waitFor(() -> picture((ImageView) started.findViewById(R.id.detail_img)) != null);
			return started;
		});
		TextView detail = (TextView) page.findViewById(R.id.detail_txtdetail);
		page.findViewById(R.id.news_txtbig).performClick();
		// One press of the larger button gives 18, and two presses of the smaller give 14, so each
		// press moves the size by 2, starting from 16.
		assertEquals(18f, detail.getTextSize(), 0.01);
		page.findViewById(R.id.news_txtsmaill).performClick();
		page.findViewById(R.id.news_txtsmaill).performClick();
		assertEquals(14f, detail.getTextSize(), 0.01);
	}

	/**
	 * Sends two taps 100 ms apart. Events 0 and 1 have down time t, and events 2 to 4 have down
	 * time t + 100, at event times t + 50 * i, that is 0, 50, 100, 150 and 200 ms. Event 3 moves y
	 * from 10 to 12, and idling one second lets delayed gesture handling run.
	 */
	private static void doubleTap(View view) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(i < 2 ? t : t + 100, t + 50 * i, actions[i], 10, i == 3 ? 12 : 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
