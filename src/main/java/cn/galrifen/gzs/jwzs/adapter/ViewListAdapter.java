/*
 * Pages through a fixed list of ready-made views in a ViewPager. instantiateItem adds the view for
 * a position at index 0 of the pager and returns that same view as the page key, and destroyItem
 * removes it again. Page identity is a plain reference comparison. A null list gives zero pages.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 容器适配器
 */
public class ViewListAdapter extends PagerAdapter {
	
	private List views;
	
	public ViewListAdapter(List views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views != null? views.size() : 0;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
