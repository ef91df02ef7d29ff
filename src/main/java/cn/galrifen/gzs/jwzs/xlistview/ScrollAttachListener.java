/*
 * Scroll listener that MsgListView also hands itself to during header drags and bounce-back.
 */
package cn.galrifen.gzs.jwzs.xlistview;

import android.view.View;
import android.widget.AbsListView;

/**
 * 滚动监听器? 接口
 */
public interface ScrollAttachListener extends AbsListView.OnScrollListener {
    public void attachTo(View scrollTextView);
}
