package th.privolor.lakorn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import th.privolor.lakorn.AppTest;
import th.privolor.lakorn.R;

public class ShareActivityTest extends AppTest {

	@Test
	public void sharesTitleAndLinkAndPostsToFacebook() throws Exception {
		Bundle news = new Bundle();
		news.putString("title", "แรงเงา");
		news.putString("link", "[http://mgr.example/9690000102]");
		ShareActivity share = start(ShareActivity.class, news);
		for (int button : new int[] { R.id.tw, R.id.email }) {
			share.findViewById(button).performClick();
			Intent chooser = started(share);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("text/plain", send.getType());
			assertEquals("แรงเงา http://mgr.example/9690000102 #LakornOnline", send.getStringExtra(Intent.EXTRA_TEXT));
		}
		share.findViewById(R.id.fb).performClick();
		assertEquals("สำเร็จ", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
	}
}
