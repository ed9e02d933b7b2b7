/*
 * Opens LakornDetailActivity for one drama, passed as the detail extra, and checks what it shows
 * and what each control starts: the episode buttons, the details pane with its actors, the clip
 * and all-clips links, the photo gallery, the full story and sharing. A second test covers a drama
 * with only two gallery pictures.
 */
package th.privolor.lakorn.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import th.privolor.lakorn.AppTest;
import th.privolor.lakorn.R;

public class LakornDetailActivityTest extends AppTest {

	@Test
	public void dramaPageShowsEpisodesAndDetails() throws Exception {
		// the drama's pictures are fetched off the main thread (the banner's are not this page's)
		Bundle drama = new Bundle();
		drama.putString("detail", "[แรงเงา, http://pics.example/drama/3003.jpg, 3003]");
		LakornDetailActivity page = offMainThread(uri -> !uri.getHost().equals("ads.example"), () -> {
			LakornDetailActivity started = start(LakornDetailActivity.class, drama);
			// Both the episode buttons and the actor list must be filled before the pictures are
			// checked.
			waitFor(() -> ((ViewGroup) started.findViewById(R.id.ll_detail_bt)).getChildCount() > 0
					&& ((ViewGroup) started.findViewById(R.id.ll_page2)).getChildCount() > 0);
			waitFor(() -> {
				// Every picture view the page fills, including the four gallery slots g1 to g4.
				for (int id : new int[] { R.id.detail_img, R.id.detail2_img, R.id.detail_youtube, R.id.g1, R.id.g2, R.id.g3, R.id.g4 })
					if (picture((ImageView) started.findViewById(id)) == null)
						return false;
				return true;
			});
			return started;
		});
		final ViewGroup episodes = (ViewGroup) page.findViewById(R.id.ll_detail_bt);
		assertEquals("แรงเงา", ((TextView) page.findViewById(R.id.lakorndetial_title)).getText().toString());
		// Episodes are expected newest first.
		String[] labels = { "ตอนที่ 4", "ตอนที่ 3", "ตอนที่ 2", "ตอนที่ 1" };
		// Buttons sit three to a row, so label i is child i % 3 of row i / 3; for example, the
		// fourth label (i = 3) is child 0 of row 1.
		for (int i = 0; i < labels.length; i++)
			assertEquals(labels[i], ((TextView) ((ViewGroup) episodes.getChildAt(i / 3)).getChildAt(i % 3)).getText().toString());

		((ViewGroup) episodes.getChildAt(0)).getChildAt(1).performClick();
		Intent episode = started(page);
		assertEquals(SectionsDetailActivity.class.getName(), episode.getComponent().getClassName());
		// Row 0, child 1 is episode 3, and the title is the drama's title, a space, then the
		// button's label.
		assertEquals("แรงเงา ตอนที่ 3", episode.getStringExtra("title"));
		assertEquals("3", episode.getStringExtra("ep"));
		// allnewsid lists every episode's id in the same newest-first order as the buttons, with
		// the clicked episode's id given as newsid.
		assertEquals("9300303", episode.getStringExtra("newsid"));
		assertEquals(Arrays.asList("9300304", "9300303", "9300302", "9300301"), episode.getStringArrayListExtra("allnewsid"));

		page.findViewById(R.id.LD_bt_detail2).performClick();
		// The details button swaps the two panes, showing PageDetail2 and hiding PageDetail1.
		assertEquals(View.VISIBLE, page.findViewById(R.id.PageDetail2).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.PageDetail1).getVisibility());
		assertEquals("เรื่องของพี่น้องฝาแฝดกับการแก้แค้น", ((TextView) page.findViewById(R.id.detail2_txtDetail)).getText().toString());
		View actor = ((ViewGroup) page.findViewById(R.id.ll_page2)).getChildAt(0);
		assertEquals("แอฟ", ((TextView) actor.findViewById(R.id.acName)).getText().toString());
		assertEquals("มุตา", ((TextView) actor.findViewById(R.id.acName2)).getText().toString());
		// Three actors are expected, and only the first row's two names are checked.
		assertEquals(3, ((ViewGroup) page.findViewById(R.id.ll_page2)).getChildCount());

		ImageView clip = (ImageView) page.findViewById(R.id.detail_youtube);
		clip.performClick();
		Intent play = started(page);
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// The clip picture opens the first clip's URL.
		assertEquals("http://m.youtube.com/watch?v=raeng1", play.getDataString());

		page.findViewById(R.id.detail_allvdo).performClick();
		Intent videos = started(page);
		assertEquals(AllVDOLakornActivity.class.getName(), videos.getComponent().getClassName());
		// Titles and URLs go out as parallel arrays, with the same index for each clip.
		assertArrayEquals(new String[] { "แรงเงา คลิป 1", "แรงเงา คลิป 2" }, videos.getStringArrayExtra("title"));
		assertArrayEquals(new String[] { "http://m.youtube.com/watch?v=raeng1", "http://m.youtube.com/watch?v=raeng2" },
				videos.getStringArrayExtra("url"));

		ArrayList<String> gallery = new ArrayList<String>();
		for (int i = 1; i <= 4; i++)
			gallery.add("http://pics.example/drama/3003_g" + i + ".jpg");
		// The gallery passes all four picture URLs, in order, as imgArray.
		page.findViewById(R.id.g).performClick();
		Intent photos = started(page);
		assertEquals(showPhotoLakornActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals(gallery, Arrays.asList(photos.getStringArrayExtra("imgArray")));

		page.findViewById(R.id.detail_fullStory).performClick();
		Intent story = started(page);
		assertEquals(FullStoryActivity.class.getName(), story.getComponent().getClassName());
		// The full story gets a newsid of its own, different from every episode's.
		assertEquals("9300300", story.getStringExtra("newsid"));

		page.findViewById(R.id.lakorn_share).performClick();
		Intent share = started(page);
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("แรงเงา", share.getStringExtra("title"));
	}

	@Test
	public void dramaWithFewerThanFourGalleryPicturesShowsThose() throws Exception {
		Bundle drama = new Bundle();
		drama.putString("detail", "[เพลิงพระนาง, http://pics.example/drama/3002.jpg, 3002]");
		final LakornDetailActivity page = start(LakornDetailActivity.class, drama);
		// g2 holds the last of this drama's two pictures, and g3 must stay empty, so unused slots
		// are left blank.
		waitFor(() -> picture((ImageView) page.findViewById(R.id.g2)) != null);
		assertNull(picture((ImageView) page.findViewById(R.id.g3)));
		page.findViewById(R.id.g).performClick();
		// Only the two pictures the drama has are sent to the photo viewer.
		assertEquals(2, started(page).getStringArrayExtra("imgArray").length);
	}
}
