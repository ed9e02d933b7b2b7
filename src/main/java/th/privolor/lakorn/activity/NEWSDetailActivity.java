/*
 * Shows one news item passed in through intent extras: title, date, detail text, share link and
 * image URL. During onCreate a progress dialog is shown while the views are filled, the back,
 * text-size and share buttons are wired up, and the image is handed to ImageLoader. The two size
 * buttons share the sizetxt field, and share forwards the displayed title and the stored link to
 * ShareActivity.
 */
package th.privolor.lakorn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import th.privolor.lakorn.ImageLoader;
import th.privolor.lakorn.R;

public class NEWSDetailActivity extends Activity {

	TextView title, date, txtDetail;
	ImageView img, share;
	String link;
	ImageView txtbig,txtsmall;
	/**
	 * Current text size in sp, shared by both size buttons; it starts at 16 and each tap moves it
	 * by 2, so two taps on the big button give 20.
	 */
	float sizetxt = 16;
	ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		title = (TextView) findViewById(R.id.detail_title);
		date = (TextView) findViewById(R.id.detail_date);
		txtDetail = (TextView) findViewById(R.id.detail_txtdetail);
		img = (ImageView) findViewById(R.id.detail_img);
		share = (ImageView) findViewById(R.id.newsdetail_btShare);
		txtbig = (ImageView) findViewById(R.id.news_txtbig);
		txtsmall = (ImageView) findViewById(R.id.news_txtsmaill);
		dialog = ProgressDialog.show(this, "กรุณารอ", " กำลังดาวน์โหลดข้อมูล ...          ", true);
		// The extras must hold title, date, link and detail, because toString is called on each
		// value.
		Bundle bundle = this.getIntent().getExtras();
		title.setText(bundle.getString("title").toString());
		date.setText(bundle.getString("date").toString());
		link = bundle.getString("link").toString();

		String txt = bundle.getString("detail").toString();
		// Line breaks arrive as [br/] and are turned into <br/> so Html.fromHtml renders them;
		// "a[br/]b" shows as two lines.
		String setTxt = txt.replace("[br/]", "<br/>");
		txtDetail.setText(Html.fromHtml(setTxt));
				
		// btBack
		ImageView btBack = (ImageView) findViewById(R.id.newsdetail_back);
		btBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		txtbig.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sizetxt += 2;
				txtDetail.setTextSize(sizetxt);
				title.setTextSize(sizetxt);
			}
		});
		
		txtsmall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sizetxt -=2;
				txtDetail.setTextSize(sizetxt);
				title.setTextSize(sizetxt);
			}
		});
		
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Share receives the title as currently displayed and the link taken from the
				// extras.
				Intent gotoShare = new Intent(getBaseContext(), ShareActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", title.getText().toString());
				bundle.putString("link", link);
				gotoShare.putExtras(bundle);
				startActivity(gotoShare);
			}
		});

		// ---------------- image -----------------//
		try {

			// The &amp; entity in the image URL is turned back into & before loading; any
			// exception here is caught, so the screen still appears without the image.
			String url1 = bundle.getString("images").toString();
			url1 = url1.replace("&amp;", "&");
			new ImageLoader(this).DisplayImage(url1, this, img);
		} catch (Exception e) {
		}
		// The dialog is dismissed at the end of onCreate, right after the image load is requested.
		dialog.dismiss();
	}

}
