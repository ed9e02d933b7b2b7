/*
 * Shows a swipeable set of pictures whose URLs arrive in the intent's "imgArray" extra, opening at
 * the page given by "po". Each page is a new ImageView that ImageLoader fills, and it is removed
 * from the pager when destroyed.
 */
package th.privolor.lakorn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import th.privolor.lakorn.ImageLoader;
import th.privolor.lakorn.R;

public class showPhotoActivity extends Activity {

	private String[] imgArray;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showphoto);
		Bundle bundle = getIntent().getExtras();
		imgArray = bundle.getStringArray("imgArray");
		imageLoader = new ImageLoader(this);
		ViewPager viewPager = (ViewPager) findViewById(R.id.showphoto_viewPager);
		viewPager.setAdapter(new PhotoPagerAdapter());
		// If "po" is absent, getInt gives 0 and the first page shows.
		viewPager.setCurrentItem(bundle.getInt("po"));
	}

	private class PhotoPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// One page per URL, so an empty array gives a pager with no pages.
			return imgArray.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View pager, int position) {
			ImageView photo = new ImageView(showPhotoActivity.this);
			// URLs come with escaped ampersands, so "a?x=1&amp;y=2" is fetched as "a?x=1&y=2".
			imageLoader.DisplayImage(imgArray[position].replace("&amp;", "&"), showPhotoActivity.this, photo);
			((ViewPager) pager).addView(photo, 0);
			// The view itself serves as the page key, which is why isViewFromObject compares by
			// identity.
			return photo;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}
}
