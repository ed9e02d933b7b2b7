/*
 * Checks the share screen's three routes. The tw and email buttons each start a chooser that wraps
 * a plain-text SEND intent. The fb button opens a dialog whose WebView loads a feed URL and treats
 * a fbconnect success redirect as a finished post. A recursive helper finds that WebView inside
 * the dialog's view tree.
 */
package th.privolor.lakorn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import th.privolor.lakorn.AppTest;
import th.privolor.lakorn.R;

public class ShareActivityTest extends AppTest {

	@Test
	public void sharesTitleAndLinkAndPostsToFacebook() throws Exception {
		Bundle news = new Bundle();
		news.putString("title", "แรงเงา");
		// The link arrives wrapped in square brackets. The expected share text and feed URL both
		// show it with the brackets removed.
		news.putString("link", "[http://mgr.example/9690000102]");
		ShareActivity share = start(ShareActivity.class, news);
		for (int button : new int[] { R.id.tw, R.id.email }) {
			share.findViewById(button).performClick();
			Intent chooser = started(share);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("text/plain", send.getType());
			// The expected text is the title, a space, the bare link, then the #LakornOnline tag.
			assertEquals("แรงเงา http://mgr.example/9690000102 #LakornOnline", send.getStringExtra(Intent.EXTRA_TEXT));
		}
		// Facebook's feed dialog opens with the news; Facebook ends a post at its redirect URI.
		// The manifest's INTERNET permission, which the dialog needs, is granted on install.
		shadowOf(share.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		share.findViewById(R.id.fb).performClick();
		WebView page = null;
		// Keeps the first shown dialog that holds a WebView and ignores the rest.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (page == null)
				page = webView(dialog.getWindow().getDecorView());
		// The loaded URL is decoded so the Thai caption and the link can be matched as plain text.
		String feed = Uri.decode(shadowOf(page).getLastLoadedUrl());
		assertTrue(feed, feed.contains("dialog/feed") && feed.contains("link=http://mgr.example/9690000102")
				&& feed.contains("caption=แรงเงา"));
		// Returning true means the client handles the redirect itself. It should then show the
		// success toast and finish the activity.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "fbconnect://success?post_id=1"));
		assertEquals("สำเร็จ", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
	}

	/**
	 * Searches depth first: it returns the view itself if it is a WebView, otherwise the first
	 * match among its children in order, or null when there is none.
	 */
	private static WebView webView(View view) {
		if (view instanceof WebView)
			return (WebView) view;
		WebView found = null;
		if (view instanceof ViewGroup)
			for (int i = 0; found == null && i < ((ViewGroup) view).getChildCount(); i++)
				found = webView(((ViewGroup) view).getChildAt(i));
		return found;
	}
}
