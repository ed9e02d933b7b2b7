/*
 * Opens the episode reader on episode 4 of a four-id list and checks its title and detail. It then
 * switches episodes through the spinner, and moves the text-size seek bar, which should resize the
 * detail text and store the new size in preferences.
 */
package th.privolor.lakorn.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import th.privolor.lakorn.AppTest;
import th.privolor.lakorn.R;

public class SectionsDetailActivityTest extends AppTest {

	@Test
	public void episodeReaderShowsAndSwitchesEpisodes() throws Exception {
		Bundle episode = new Bundle();
		episode.putString("title", "แรงเงา ตอนที่ 4");
		episode.putString("ep", "4");
		episode.putString("newsid", "9300304");
		// The spinner gets one entry per id in allnewsid, four here. Its position 1 is labelled
		// episode 2, and selecting it loads that episode's title.
		episode.putStringArrayList("allnewsid", new ArrayList<String>(Arrays.asList("9300304", "9300303", "9300302", "9300301")));
		SectionsDetailActivity page = start(SectionsDetailActivity.class, episode);
		final TextView title = (TextView) page.findViewById(R.id.sections_txtTitle);
		final TextView detail = (TextView) page.findViewById(R.id.sections_txtDetail);
		waitFor(() -> title.getText().toString().equals("แรงเงา ตอนที่ 4"));
		assertEquals("เรื่องย่อ แรงเงา ตอนที่ 4\nติดตามต่อได้ในตอนหน้า", detail.getText().toString());

		Spinner others = (Spinner) page.findViewById(R.id.section_spinner);
		assertEquals(4, others.getCount());
		assertEquals("ตอนที่ 2", others.getItemAtPosition(1));
		others.setSelection(1);
		waitFor(() -> title.getText().toString().equals("แรงเงา ตอนที่ 2"));

		((SeekBar) page.findViewById(R.id.section_seekBar1)).setProgress(1);
		// Progress 1 should give the detail a text size of 19 and save 19 under "size" in the
		// "textsize" preferences.
		assertEquals(19f, detail.getTextSize(), 0.01);
		assertEquals(19, page.getSharedPreferences("textsize", Context.MODE_PRIVATE).getInt("size", 0));
	}
}
