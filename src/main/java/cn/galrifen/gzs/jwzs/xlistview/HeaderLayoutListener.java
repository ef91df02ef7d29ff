/*
 * After the first layout pass, stores the header content's height in MsgListView.headerHeight (the
 * pull distance that triggers refresh), then unregisters so it runs once.
 */
package cn.galrifen.gzs.jwzs.xlistview;

import android.view.ViewTreeObserver;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MsgListView msgListView;

    HeaderLayoutListener(MsgListView msgListView) {
        this.msgListView = msgListView;
    }

    @Override
    public void onGlobalLayout() {
        msgListView.headerHeight = msgListView.headerContent.getHeight();
        msgListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
