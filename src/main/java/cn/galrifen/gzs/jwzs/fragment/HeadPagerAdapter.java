/*
 * Gives the header carousel an effectively endless run of pages by reporting Integer.MAX_VALUE
 * items. Each position maps to the owner's headImages by modulo, so with five images position 503
 * shows image 3. The same ImageView is both the page added to the pager and the key that
 * isViewFromObject matches by identity.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

public class HeadPagerAdapter extends PagerAdapter {
	final HomeNewsFragment owner;
	
	public HeadPagerAdapter(HomeNewsFragment base) {
		owner = base;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(
				owner.headImages[position % owner.headImages.length], 0);
		return owner.headImages[position % owner.headImages.length];
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(owner.headImages[position
				% owner.headImages.length]);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
