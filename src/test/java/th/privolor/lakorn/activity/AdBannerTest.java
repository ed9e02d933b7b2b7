/*
 * Exercises the banner that AdImageLayout shows in KonBlackActivity's kb_ad container, and the
 * ShowAdActivity page that an ad opens. The tests cover fetching pictures off the main thread,
 * opening an ad's page on a click, moving on to another ad when the layout's thread restarts,
 * routing links out of the page, and leaving out ads whose pictures do not load.
 */
package th.privolor.lakorn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import java.net.ResponseCache;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import th.privolor.lakorn.AppTest;
import th.privolor.lakorn.R;
import th.privolor.lakorn.ui.AdImageLayout;

public class AdBannerTest extends AppTest {

	@Test
	public void bannerShowsAdsInTurnAndOpensPageAd() throws Exception {
		// the ad pictures are fetched off the main thread
		final KonBlackActivity screen = offMainThread(uri -> uri.getHost().equals("ads.example"), () -> {
			KonBlackActivity started = start(KonBlackActivity.class, null);
			final AdImageLayout shown = (AdImageLayout) ((LinearLayout) started.findViewById(R.id.kb_ad)).getChildAt(0);
			// The wait runs inside offMainThread, so every ad-host request made while the banner
			// fills is checked for its thread.
			waitFor(() -> shown.getChildCount() > 0 && picture((ImageView) shown.getChildAt(0)) != null);
			return started;
		});
		final AdImageLayout ad = (AdImageLayout) ((LinearLayout) screen.findViewById(R.id.kb_ad)).getChildAt(0);
		final ImageView banner = (ImageView) ad.getChildAt(0);
		final Bitmap first = picture(banner);

		banner.performClick();
		Intent page = started(screen);
		assertEquals(ShowAdActivity.class.getName(), page.getComponent().getClassName());
		// The page reaches ShowAdActivity as the URL extra, and the first ad shown is expected to
		// be ad 101.
		assertEquals("http://ads.example/page/101.html", page.getStringExtra("URL"));

		// Restarting the layout's thread must bring up a different Bitmap object, compared by
		// identity, which shows the banner moved on.
		ad.stopThread();
		ad.startThread();
		waitFor(() -> picture(banner) != first);
	}

	@Test
	public void adPageLoadsItsUrlAndSendsOtherLinksOut() throws Exception {
		Intent intent = new Intent().setClassName("th.privolor.lakorn", ShowAdActivity.class.getName());
		ShowAdActivity page = (ShowAdActivity) open(intent.putExtra("URL", "http://ads.example/page/101.html"));
		WebView web = (WebView) page.findViewById(R.id.adpage_webview);
		assertEquals("http://ads.example/page/101.html", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();

		// A YouTube watch link is expected to become an ACTION_VIEW intent with the vnd.youtube
		// scheme and the v parameter as id, and true means the WebView does not load it itself.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://www.youtube.com/watch?v=clipA&feature=share"));
		Intent youtube = started(page);
		assertEquals(Intent.ACTION_VIEW, youtube.getAction());
		assertEquals("vnd.youtube://clipA", youtube.getDataString());

		// An ordinary page link is left to the WebView: the method returns false and no activity
		// is started.
		assertFalse(client.shouldOverrideUrlLoading(web, "http://ads.example/page/102.html"));
		assertNull(started(page));

		assertTrue(client.shouldOverrideUrlLoading(web, "tel:021234567"));
		assertEquals("tel:021234567", started(page).getDataString());

		// a link that no app here opens leaves the page open
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With checkActivities on, starting an intent that nothing resolves throws, so the true
		// result and the still-open page show that this failure is absorbed.
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=th.privolor.lakorn"));
		assertFalse(page.isFinishing());
	}

	@Test
	public void adWhosePictureDoesNotLoadIsLeftOut() throws Exception {
		// Only paths holding /101_ get a picture; ad 109's pictures get 404, and every other path
		// gets this XML, so ad 101 is the only ad expected.
		HttpServer server = answerAll("<ads><ad><id>109</id><type>0</type><pageurl>http://ads.example/page/109.html</pageurl></ad>"
				+ "<ad><id>101</id><type>0</type><pageurl>http://ads.example/page/101.html</pageurl></ad></ads>", "/101_");
		try {
			KonBlackActivity screen = start(KonBlackActivity.class, null);
			final AdImageLayout ad = (AdImageLayout) ((LinearLayout) screen.findViewById(R.id.kb_ad)).getChildAt(0);
			waitFor(() -> ad.getChildCount() > 0 && picture((ImageView) ad.getChildAt(0)) != null);
			// That the first child opens ad 101 shows ad 109 was dropped, not kept as a blank
			// slot.
			ad.getChildAt(0).performClick();
			assertEquals("http://ads.example/page/101.html", started(screen).getStringExtra("URL"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void bannerWhosePicturesDoNotLoadShowsNothing() throws Exception {
		// The one ad has no picture that loads, since every .jpg path gets 404.
		HttpServer server = answerAll("<ads><ad><id>109</id><type>0</type></ad></ads>");
		// Recording ad 109's picture requests lets the wait know the fetch has been tried.
		List<String> asked = recordRequests(uri -> uri.getPath().contains("/109_"));
		try {
			KonBlackActivity screen = start(KonBlackActivity.class, null);
			final AdImageLayout ad = (AdImageLayout) ((LinearLayout) screen.findViewById(R.id.kb_ad)).getChildAt(0);
			waitFor(() -> !asked.isEmpty());
			// Leaves time for the failed fetch to finish before the thread is restarted.
			Thread.sleep(200);
			ad.stopThread();
			ad.startThread();
			shadowOf(Looper.getMainLooper()).idle();
			// No child at all means no empty ImageView was added for the failed ad.
			assertEquals(0, ad.getChildCount());
		} finally {
			// Removes the recording cache, so later tests are not recorded.
			ResponseCache.setDefault(null);
			server.stop(0);
		}
	}
}
