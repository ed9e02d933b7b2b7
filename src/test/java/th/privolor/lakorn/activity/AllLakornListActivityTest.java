/*
 * Checks the all-dramas list reached from the sitcom screen. Rows must come in SORTED order, a
 * click must open LakornDetailActivity with the row's drama as the detail extra, and typing in the
 * search box must narrow the rows. A second test leaves the screen while the feed request hangs,
 * and checks that no TextView window remains once the feed fails.
 */
package th.privolor.lakorn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import th.privolor.lakorn.AppTest;
import th.privolor.lakorn.R;

public class AllLakornListActivityTest extends AppTest {

	/**
	 * The titles in the order the rows must show them.
	 */
	static final String[] SORTED = { "ดอกส้มสีทอง", "เพลิงพระนาง", "แรงเงา", "สุดแค้นแสนรัก" };

	@Test
	public void listsDramasSortedPastLeadingVowelsAndSearches() throws Exception {
		SitcomActivity sitcom = start(SitcomActivity.class, null);
		sitcom.findViewById(R.id.title_all).performClick();
		AllLakornListActivity all = (AllLakornListActivity) open(started(sitcom));
		final ListView rows = (ListView) all.findViewById(R.id.alllakorn_gridview2);
		waitFor(() -> rows.getChildCount() == SORTED.length);
		for (int i = 0; i < SORTED.length; i++)
			assertEquals(SORTED[i], ((TextView) rows.getChildAt(i).findViewById(R.id.alllakorn_txtTitle2)).getText().toString());

		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Intent drama = started(all);
		assertEquals(LakornDetailActivity.class.getName(), drama.getComponent().getClassName());
		// The extra holds title, picture URL and id in ArrayList.toString() form, the form
		// Convert2Array.ConvertArray splits back into three parts.
		assertEquals("[เพลิงพระนาง, http://pics.example/drama/3002.jpg, 3002]", drama.getStringExtra("detail"));

		((EditText) all.findViewById(R.id.all_serach2)).setText("แร");
		// The filtered rows appear only after the main looper runs, so the test waits for the
		// count to drop to one.
		waitFor(() -> rows.getChildCount() == 1);
		assertEquals("แรงเงา", rows.getAdapter().getItem(0));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertEquals("[แรงเงา, http://pics.example/drama/3003.jpg, 3003]", started(all).getStringExtra("detail"));
	}

	@Test
	public void leavingBeforeTheListArrivesLeavesNoOverlay() throws Exception {
		ServerSocket silent = new ServerSocket(0); // takes the request and never answers
		proxy(silent.getLocalPort());
		// setup runs the screen up to resumed, so the feed request starts and then hangs on the
		// silent socket.
		ActivityController<AllLakornListActivity> screen = Robolectric.buildActivity(AllLakornListActivity.class).setup();
		AllLakornListActivity all = screen.get();
		final ListView rows = (ListView) all.findViewById(R.id.alllakorn_gridview2);
		all.findViewById(R.id.allLakorn_back2).performClick();
		// The screen is destroyed while its request still waits.
		screen.pause().stop().destroy();

		silent.close(); // the feed fails after the screen is gone
		// A non-null adapter marks that the failed feed has been handled.
		waitFor(() -> rows.getAdapter() != null);
		// A TextView attached straight to the window manager would be an overlay left behind after
		// the screen is gone.
		for (View window : ((ShadowWindowManagerImpl) shadowOf(all.getWindowManager())).getViews())
			assertFalse(window instanceof TextView);
	}
}
