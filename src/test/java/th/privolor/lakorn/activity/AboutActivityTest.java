/*
 * Checks that the about item of the sitcom screen's options menu starts AboutActivity. It also
 * checks that the About screen's first text, child 0 of the first child of its content, holds the
 * app's title text.
 */
package th.privolor.lakorn.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import th.privolor.lakorn.AppTest;
import th.privolor.lakorn.R;

public class AboutActivityTest extends AppTest {

	@Test
	public void optionsMenuOpensAbout() throws Exception {
		SitcomActivity screen = start(SitcomActivity.class, null);
		shadowOf(screen).clickMenuItem(R.id.about);
		Intent about = started(screen);
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

		ViewGroup content = (ViewGroup) start(AboutActivity.class, null).findViewById(android.R.id.content);
		assertEquals("ละครออนไลน์", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());
	}
}
