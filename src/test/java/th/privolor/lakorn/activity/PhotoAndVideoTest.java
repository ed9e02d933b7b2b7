/*
 * Drives the photo grid, the photo viewer and two video lists by tapping an item and checking the
 * intent each tap produces. In the photo case it also opens that intent to check the viewer.
 * Before reading any views, each step waits until the list has its three or two rows and the last
 * row's picture has loaded, since rows and images fill in after the screen starts.
 */
package th.privolor.lakorn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import th.privolor.lakorn.AppTest;
import th.privolor.lakorn.R;

public class PhotoAndVideoTest extends AppTest {

	@Test
	public void photoGridOpensTheViewerAtTheTappedPhoto() throws Exception {
		AllPhotoActivity photos = start(AllPhotoActivity.class, null);
		final GridView grid = (GridView) photos.findViewById(R.id.gridview);
		// Waiting on the third cell's picture, not only the cell count, makes sure the grid's
		// cells are bound before the title of cell 1 is read.
		waitFor(() -> grid.getChildCount() == 3 && picture((ImageView) grid.getChildAt(2).findViewById(R.id.imgGrid)) != null);
		assertEquals("ภาพกองถ่ายเพลิงพระนาง", ((TextView) grid.getChildAt(1).findViewById(R.id.txtTitle)).getText().toString());

		// Tapping position 1 should pass that index to the viewer as the "po" extra, together with
		// all three image URLs, so the viewer can page through the whole set.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent viewer = started(photos);
		assertEquals(showPhotoActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("po", -1));
		assertEquals(3, viewer.getStringArrayExtra("imgArray").length);

		// The viewer opens on item 1 of 3. The wait then checks that pages 0 and 2, the neighbours
		// on either side, are laid out with their images loaded as well.
		final ViewPager pager = (ViewPager) open(viewer).findViewById(R.id.showphoto_viewPager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(3, pager.getAdapter().getCount());
		waitFor(() -> pager.getChildCount() == 3 && picture((ImageView) pager.getChildAt(0)) != null
				&& picture((ImageView) pager.getChildAt(2)) != null);
	}

	@Test
	public void videoListsPlayTheTappedClip() throws Exception {
		VideoActivity videos = start(VideoActivity.class, null);
		final ListView rows = (ListView) videos.findViewById(R.id.listview_allvdo);
		waitFor(() -> rows.getChildCount() == 3 && picture((ImageView) rows.getChildAt(2).findViewById(R.id.allvdo_icon)) != null);
		assertEquals("รวมฉากเด็ดแรงเงา", ((TextView) rows.getChildAt(0).findViewById(R.id.allvdo_title)).getText().toString());
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Intent play = started(videos);
		// Before any YouTube package is installed, the tap yields a plain VIEW intent with no
		// component, so the system picks the handler.
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("http://m.youtube.com/watch?v=clipB", play.getDataString());
		assertNull(play.getComponent());

		// Once a package with YouTube's name is installed, the drama list's intent names that
		// package's WatchActivity explicitly.
		PackageInfo youtube = new PackageInfo();
		youtube.packageName = "com.google.android.youtube";
		shadowOf(videos.getPackageManager()).installPackage(youtube);
		// AllVDOLakornActivity reads its clips from the parallel "title" and "url" arrays in its
		// extras, so tapping row 1 should play the second URL, raeng2.
		Bundle clips = new Bundle();
		clips.putStringArray("title", new String[] { "แรงเงา คลิป 1", "แรงเงา คลิป 2" });
		clips.putStringArray("url", new String[] { "http://m.youtube.com/watch?v=raeng1", "http://m.youtube.com/watch?v=raeng2" });
		AllVDOLakornActivity drama = start(AllVDOLakornActivity.class, clips);
		final ListView dramaRows = (ListView) drama.findViewById(R.id.listview_kb);
		waitFor(() -> dramaRows.getChildCount() == 2 && picture((ImageView) dramaRows.getChildAt(1).findViewById(R.id.icon)) != null);
		dramaRows.performItemClick(dramaRows.getChildAt(1), 1, 1);
		play = started(drama);
		assertEquals("http://m.youtube.com/watch?v=raeng2", play.getDataString());
		assertEquals("com.google.android.youtube.WatchActivity", play.getComponent().getClassName());
	}
}
