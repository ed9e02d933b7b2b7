/*
 * Runs one check over five section screens and a second test on a failed feed. Each section is a
 * row of activity class, list view id and the titles expected in its first two rows. The second
 * test makes sure a section whose feed brings no items still dismisses its wait dialog.
 */
package th.privolor.lakorn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import th.privolor.lakorn.AppTest;
import th.privolor.lakorn.R;

public class SectionListsTest extends AppTest {

	@Test
	public void eachSectionListsItsItemsAndOpensTheTappedOne() throws Exception {
		// The Sitcom row takes its titles from MainActivityTest.NEWS, so editing that array
		// changes what this row expects.
		Object[][] sections = {
				{ SitcomActivity.class, R.id.listview_sitcom, MainActivityTest.NEWS[0], MainActivityTest.NEWS[1] },
				{ KonBlackActivity.class, R.id.listview_kb, "เบื้องหลังฉากบู๊ในสุดแค้นแสนรัก", "ช่างแต่งหน้าผู้อยู่เบื้องหลังเพลิงพระนาง" },
				{ OpenJaiActivity.class, R.id.listview_open, "เปิดใจพระเอกดอกส้มสีทอง", "เปิดใจนางร้ายแรงเงา" },
				{ SapecialActivity.class, R.id.listview_sp, "สกู๊ปพิเศษ 10 ฉากจำในละครปีนี้", "สกู๊ปพิเศษ ย้อนรอยละครพีเรียด" },
				{ OnAirActivity.class, R.id.listview_onair, "ละครออนแอร์คืนนี้ ช่อง 3", "ละครออนแอร์คืนนี้ ช่อง 7" } };
		for (Object[] section : sections) {
			@SuppressWarnings("unchecked")
			Activity screen = start((Class<? extends Activity>) section[0], null);
			final ListView list = (ListView) screen.findViewById((Integer) section[1]);
			// Waiting for the second row's icon makes sure both rows are bound before their titles
			// are compared.
			waitFor(() -> list.getChildCount() >= 2
					&& picture((ImageView) list.getChildAt(1).findViewById(R.id.icon)) != null);
			for (int i = 0; i < 2; i++)
				assertEquals(section[2 + i], ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());

			// Tapping row 1 must open PageDetailActivity with that row's title, section[3], and
			// every extra in the list below present.
			list.performItemClick(list.getChildAt(1), 1, 1);
			Intent article = started(screen);
			assertEquals(PageDetailActivity.class.getName(), article.getComponent().getClassName());
			assertEquals(section[3], article.getStringExtra("title"));
			for (String extra : new String[] { "date", "detail", "images", "link", "gallery", "truehiz" })
				assertNotNull(extra, article.getStringExtra(extra));
		}
	}

	@Test
	public void aSectionWhoseFeedBringsNoItemsClosesItsWaitDialog() throws Exception {
		// After noServer(), the test passes only once the dialog that was latest right after start
		// has stopped showing.
		noServer();
		start(KonBlackActivity.class, null);
		final Dialog wait = ShadowDialog.getLatestDialog();
		waitFor(() -> !wait.isShowing());
	}
}
