/*
 * Checks that each of the seven menu buttons starts its own screen, buttons[i] paired with
 * screens[i], and that the close button finishes the menu.
 */
package th.privolor.lakorn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import th.privolor.lakorn.AppTest;
import th.privolor.lakorn.R;

public class MenuActivityTest extends AppTest {

	@Test
	public void buttonsOpenTheirScreensAndCloseCloses() throws Exception {
		MenuActivity menu = start(MenuActivity.class, null);
		int[] buttons = { R.id.news, R.id.vdo, R.id.photo, R.id.konback, R.id.openjai, R.id.sp, R.id.onnair };
		Class<?>[] screens = { SitcomActivity.class, VideoActivity.class, AllPhotoActivity.class, KonBlackActivity.class,
				OpenJaiActivity.class, SapecialActivity.class, OnAirActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			// Each call to started() takes the next started intent, so every click is matched
			// against its own screen.
			assertEquals(screens[i].getName(), started(menu).getComponent().getClassName());
		}
		menu.findViewById(R.id.close).performClick();
		assertTrue(menu.isFinishing());
	}
}
