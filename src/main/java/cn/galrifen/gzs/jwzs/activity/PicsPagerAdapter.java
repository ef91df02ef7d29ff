/*
 * Pager adapter that serves the activity's pageImages array as pages. Each page's key object is
 * the view itself, added to the pager when instantiated and removed when destroyed.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 幻灯片适配器
 */
public class PicsPagerAdapter extends PagerAdapter {
   final PicsViewActivity activity;
   
   public PicsPagerAdapter(PicsViewActivity item) {
	   activity = item;
   }

   // 取得页卡数量
   @Override
   public int getCount() {
       return activity.pageImages.length;
   }

   // 初始化／生成对应位置的页卡
   @Override
   public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView(activity.pageImages[position], 0);
		return activity.pageImages[position];
   }

   // 销毁对应位置的页卡
   @Override
   public void destroyItem(View container, int position, Object object) {
	   ((ViewPager) container).removeView(activity.pageImages[position]);
   }

   @Override
   public boolean isViewFromObject(View view, Object object) {
       // This identity check works because instantiateItem returns the page view itself as the key
       // object.
       return view == object;
   }
}
