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

import org.junit.Test;

import th.privolor.lakorn.AppTest;
import th.privolor.lakorn.R;
import th.privolor.lakorn.ui.AdImageLayout;

public class AdBannerTest extends AppTest {

	@Test
	public void bannerShowsAdsInTurnAndOpensPageAd() throws Exception {
		KonBlackActivity screen = start(KonBlackActivity.class, null);
		final AdImageLayout ad = (AdImageLayout) ((LinearLayout) screen.findViewById(R.id.kb_ad)).getChildAt(0);
		waitFor(() -> ad.getChildCount() > 0 && picture((ImageView) ad.getChildAt(0)) != null);
		final ImageView banner = (ImageView) ad.getChildAt(0);
		final Bitmap first = picture(banner);

		banner.performClick();
		Intent page = started(screen);
		assertEquals(ShowAdActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://ads.example/page/101.html", page.getStringExtra("URL"));

		ad.stopThred();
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

		assertTrue(client.shouldOverrideUrlLoading(web, "http://www.youtube.com/watch?v=clipA"));
		Intent youtube = started(page);
		assertEquals(Intent.ACTION_VIEW, youtube.getAction());
		assertEquals("vnd.youtube://clipA", youtube.getDataString());

		assertFalse(client.shouldOverrideUrlLoading(web, "http://ads.example/page/102.html"));
		assertNull(started(page));

		assertTrue(client.shouldOverrideUrlLoading(web, "tel:021234567"));
		assertEquals("tel:021234567", started(page).getDataString());
	}

	@Test
	public void bannerWhosePicturesDoNotLoadShowsNothing() throws Exception {
		HttpServer server = answerAll("<ads><ad><id>109</id><type>0</type></ad></ads>");
		try {
			KonBlackActivity screen = start(KonBlackActivity.class, null);
			final AdImageLayout ad = (AdImageLayout) ((LinearLayout) screen.findViewById(R.id.kb_ad)).getChildAt(0);
			waitFor(() -> ad.getChildCount() > 0);
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(picture((ImageView) ad.getChildAt(0)));
		} finally {
			server.stop(0);
		}
	}
}
