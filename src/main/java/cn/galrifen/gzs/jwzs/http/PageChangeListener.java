/*
 * Records the selected page in EmoticonPager.currentPage so emoticon taps map to the right entry;
 * scrolling callbacks are ignored.
 */
package cn.galrifen.gzs.jwzs.http;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        EmoticonPager.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
