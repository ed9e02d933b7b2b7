/*
 * Shows a full-screen menu of image buttons that all report to the single onClick switch. Each tap
 * either closes the menu or records a page view with the analytics tracker and then opens the
 * matching section activity. The tracker session is opened in onCreate and stopped in onDestroy,
 * so page views are only recorded between those two calls.
 */
package th.privolor.lakorn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import th.privolor.lakorn.R;

public class MenuActivity extends Activity implements View.OnClickListener {

	/**
	 * Each button is looked up by id in onCreate; btSitcom is bound to the news id, not a separate
	 * sitcom id.
	 */
	ImageView btSitcom, btVdo, btPhoto,btKon,btOpenjai,btSp,btOnAir,btClose;
	private GoogleAnalyticsTracker tracker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		// The window is stretched to fill its parent in both directions after the content view is
		// set.
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		btVdo = (ImageView) findViewById(R.id.vdo);
		btSitcom = (ImageView) findViewById(R.id.news);
		btPhoto = (ImageView) findViewById(R.id.photo);
		btKon = (ImageView) findViewById(R.id.konback);
		btOpenjai = (ImageView) findViewById(R.id.openjai);
		btSp = (ImageView) findViewById(R.id.sp);
		btOnAir = (ImageView) findViewById(R.id.onnair);
		btClose = (ImageView) findViewById(R.id.close);
		
		// All eight buttons share this activity as their listener, so onClick must tell them apart
		// by view id.
		btSitcom.setOnClickListener(this);
		btVdo.setOnClickListener(this);
		btKon.setOnClickListener(this);
		btOnAir.setOnClickListener(this);
		btSp.setOnClickListener(this);
		btOpenjai.setOnClickListener(this);
		btPhoto.setOnClickListener(this);
		btClose.setOnClickListener(this);
		
		//google analytics
		tracker = GoogleAnalyticsTracker.getInstance();
		// The session has to be started here, before any tap, because every section case in
		// onClick calls trackPageView on this tracker.
		tracker.startNewSession("UA-00000000-0", 1, this);
	}

	@Override
	public void onClick(View v) {
		// Ids that are not listed fall to the default case and do nothing.
		switch (v.getId()) {
		case R.id.close:
			// Close only finishes the menu and logs no page view.
			finish();
			break;
		case R.id.news: {
			Intent gotoNEWS = new Intent(this, SitcomActivity.class);
			// Each section case logs a path under /android/menu/ first and then starts its
			// activity.
			tracker.trackPageView("/android/menu/ข่าวละคร");
			startActivity(gotoNEWS);
		}
			break;
		case R.id.photo: {
			Intent gotoPhoto = new Intent(this, AllPhotoActivity.class);
			tracker.trackPageView("/android/menu/คลังภาพ");
			startActivity(gotoPhoto);

		}
			break;
		case R.id.vdo: {
			Intent gotoVDO = new Intent(this, VideoActivity.class);
			tracker.trackPageView("/android/menu/คลิปวีดีโอ");
			startActivity(gotoVDO);
		}
			break;
		case R.id.konback: {
			Intent gotoKB = new Intent(this, KonBlackActivity.class);
			tracker.trackPageView("/android/menu/คนเบื้องหลัง");
			startActivity(gotoKB);
		}
			break;
		case R.id.openjai: {
			Intent gotoOP = new Intent(this, OpenJaiActivity.class);
			tracker.trackPageView("/android/menu/เปิดใจนักแสดง");
			startActivity(gotoOP);
		}
			break;
		case R.id.sp: {
			Intent gotoSP = new Intent(this, SapecialActivity.class);
			tracker.trackPageView("/android/menu/สกู๊ปพิเศษ");
			startActivity(gotoSP);
		}
			break;
		case R.id.onnair: {
			Intent gotoOnair = new Intent(this, OnAirActivity.class);
			tracker.trackPageView("/android/menu/ละครออนแอร์");
			startActivity(gotoOnair);
		}
			break;

		default:
			break;
		}

	}
	@Override
	protected void onDestroy() {
		// The session started with this activity as context is ended before the activity itself is
		// torn down.
		tracker.stopSession();
		super.onDestroy();
	}

}
