package th.privolor.lakorn.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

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
		Intent open = started(list);

		PageDetailActivity page = (PageDetailActivity) open(open);
		TextView detail = (TextView) page.findViewById(R.id.detail_txtdetail);
		assertEquals(MainActivityTest.NEWS[0], ((TextView) page.findViewById(R.id.detail_title)).getText().toString());
		assertEquals("Thu, 10 Dec 2026 09:00:00 +0700", ((TextView) page.findViewById(R.id.detail_date)).getText().toString());
		assertEquals("ทีมนักแสดงพร้อมหน้ากันที่กองถ่ายวันแรก\nละครมีกำหนดออกอากาศต้นปีหน้า", detail.getText().toString());
		assertNotNull(picture((ImageView) page.findViewById(R.id.detail_img)));

		((SeekBar) page.findViewById(R.id.newsdetail_seekBar2)).setProgress(2);
		assertEquals(23f, detail.getTextSize(), 0.01);
		assertEquals(23, page.getSharedPreferences("textsize", Context.MODE_PRIVATE).getInt("size", 0));
		PageDetailActivity next = (PageDetailActivity) open(open);
		assertEquals(23f, ((TextView) next.findViewById(R.id.detail_txtdetail)).getTextSize(), 0.01);

		page.findViewById(R.id.news_detail_morephoto).performClick();
		Intent photos = started(page);
		assertEquals(showPhotoLakornActivity.class.getName(), photos.getComponent().getClassName());
		assertArrayEquals(new String[] { "http://pics.example/news/9690000101_1.jpg", "http://pics.example/news/9690000101_2.jpg",
				"http://pics.example/news/9690000101_3.jpg" }, photos.getStringArrayExtra("imgArray"));

		page.findViewById(R.id.newsdetail_btShare).performClick();
		Intent share = started(page);
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(MainActivityTest.NEWS[0], share.getStringExtra("title"));
		assertEquals("[http://mgr.example/9690000101]", share.getStringExtra("link"));

		page.findViewById(R.id.newsdetail_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void newsDetailButtonsChangeTheTextSize() throws Exception {
		Bundle news = new Bundle();
		for (String key : new String[] { "title", "date", "detail", "link" })
			news.putString(key, key);
		news.putString("images", "http://pics.example/news/9690000102.jpg");
		NEWSDetailActivity page = start(NEWSDetailActivity.class, news);
		TextView detail = (TextView) page.findViewById(R.id.detail_txtdetail);
		page.findViewById(R.id.news_txtbig).performClick();
		assertEquals(18f, detail.getTextSize(), 0.01);
		page.findViewById(R.id.news_txtsmaill).performClick();
		page.findViewById(R.id.news_txtsmaill).performClick();
		assertEquals(14f, detail.getTextSize(), 0.01);
	}
}
