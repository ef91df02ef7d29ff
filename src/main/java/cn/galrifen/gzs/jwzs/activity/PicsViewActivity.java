/*
 * Pages full screen through the image URLs passed as "picUrls", starting at the "position" extra
 * (default 0). A "current/total" counter is kept up to date. One ImageView per URL is created up
 * front and loaded through Universal Image Loader before the pager adapter is attached.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.ViewHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PicsViewActivity extends BaseExtrasActivity implements ViewPager.OnPageChangeListener {

	ImageView[] pageImages;
	private TextView pageInfo;
	private ViewPager viewPager;
	ImageLoader imageLoader = ImageLoader.getInstance();

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pageInfo = (TextView) findViewById(R.id.picInfo);

		// The "picUrls" array must be present; its length sets the number of pages and the
		// counter's total.
		String[] mPicsUrls = getIntent().getStringArrayExtra("picUrls");
		int selected = getIntent().getIntExtra("position", 0);
		pageImages = new ImageView[mPicsUrls.length];
		for (int i = 0; i < pageImages.length; i++) {
			pageImages[i] = new ImageView(this);
			imageLoader.displayImage(mPicsUrls[i], pageImages[i], ViewHelper.createImageOptions(true));
		}
		// The counter is 1-based: position 0 of 5 images reads "1/5", and onPageSelected rewrites
		// it the same way on each page change.
		pageInfo.setText((selected + 1) + "/" + pageImages.length);
		viewPager.setAdapter(new PicsPagerAdapter(this));
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(selected);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		pageInfo.setText((position + 1) + "/" + pageImages.length);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pics_view);
		initViews();
	}

}
