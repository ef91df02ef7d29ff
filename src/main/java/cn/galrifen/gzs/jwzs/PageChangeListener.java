package cn.galrifen.gzs.jwzs;

import android.support.v4.view.cm;

/**
 * Only a_ does work. It stores the page index in owner.currentPage, which EmojiItemClickListener
 * uses to offset grid positions.
 */
class PageChangeListener implements cm {
    final EmojiInputController owner;

    PageChangeListener(EmojiInputController inputController) {
        this.owner = inputController;
    }

    @Override
    public void a_(int currentPage) {
        this.owner.currentPage = currentPage;
    }

    @Override
    public void a(int i, float v, int i1) {
        //nothing to do.
    }

    @Override
    public void b(int i) {
        //nothing to do.
    }
}
