/*
 * Lets the user share a title and link taken from the launching intent. One button opens a
 * Facebook feed dialog, and the other two both open the system share chooser with plain text.
 * onCreate reads the extras, strips square brackets from the link and wires up the three buttons.
 */
package th.privolor.lakorn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import th.privolor.lakorn.R;

public class ShareActivity extends Activity {

	private Facebook fbClient;
	/**
	 * These initial values are replaced in onCreate by the title and link extras.
	 */
	String sharetxt, link = "http://www.manager.co.th/drama/default.aspx",
			title = "ละครออนไล์";
	TextView fb, tw, email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);

		fb = (TextView) findViewById(R.id.fb);
		tw = (TextView) findViewById(R.id.tw);
		email = (TextView) findViewById(R.id.email);

		/* Get News Detail */
		Bundle bundle = getIntent().getExtras();
		// Both extras must be present: getString returns null for a missing key, and toString then
		// throws.
		title = bundle.getString("title").toString();
		link = bundle.getString("link").toString();
		// Brackets are removed, so a link like [x] becomes x.
		link = link.replace("[", "");
		link = link.replace("]", "");
		Log.d("Lakorn Online", "Link = " + link);

		fb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title is trimmed here but the link is not; the other two buttons trim the
				// link.
				postToWall(link, title.trim());
			}
		});

		tw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share(link.trim());
			}
		});

		email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share(link.trim());
			}
		});

	}

	/**
	 * Opens the Facebook feed dialog with a fixed name, the link, and the title as caption. Only
	 * completion gets a response, a toast followed by closing this screen; errors and cancel leave
	 * the screen open and show nothing.
	 */
	private void postToWall(String link, String title) {
		fbClient = new Facebook("YOUR_FACEBOOK_APP_ID");
		Bundle params = new Bundle();
		params.putString("name", "Lakorn Online");
		params.putString("link", link);
		params.putString("caption", title);

		fbClient.dialog(this, "feed", params, new Facebook.DialogListener() {

			@Override
			public void onFacebookError(FacebookError e) {

			}

			@Override
			public void onError(DialogError e) {

			}

			@Override
			public void onComplete(Bundle values) {
				Toast.makeText(ShareActivity.this, "สำเร็จ", Toast.LENGTH_LONG)
						.show();
				finish();
			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * The shared text is the title field, then the trimmed link and a fixed hashtag, separated by
	 * spaces.
	 */
	private void share(String link) {
		// Intent - จะทำงานเหมือนกับ sms
		// แต่จะใช้ ACTION_SEND จะเป็น Default
		// ที่เวลาส่งข้อความไม่ว่า sms email social network
		// จะต้องส่ง Message ผ่านด่านนี้ทั้งสิ้น
		// และผู้ใช้จะต้องเลือกว่าจะให้ใครเป็น ตัวแทนส่ง Message

		// 1. Create Intent
		Intent intent = new Intent(Intent.ACTION_SEND);
		// 2. Set Type
		intent.setType("text/plain");
		// 3. put data extra
		intent.putExtra(Intent.EXTRA_TEXT, title + " " + link + " #LakornOnline");
		// 4. ต้องเลือกว่าจะส่งผ่านใคร
		startActivity(Intent.createChooser(intent,"Share"));

	}
}
