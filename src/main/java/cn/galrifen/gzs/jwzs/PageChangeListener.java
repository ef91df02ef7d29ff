package cn.galrifen.gzs.jwzs;

import android.support.v4.view.ViewPager;

/**
 * Only onPageSelected does work. It stores the page index in owner.currentPage, which EmojiItemClickListener
 * uses to offset grid positions.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final EmojiInputController owner;

    PageChangeListener(EmojiInputController inputController) {
        this.owner = inputController;
    }

    @Override
    public void onPageSelected(int currentPage) {
        this.owner.currentPage = currentPage;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        //nothing to do.
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        //nothing to do.
    }
}
