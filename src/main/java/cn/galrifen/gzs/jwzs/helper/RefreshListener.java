/*
 * Forwards the list's pull-to-refresh gesture to the controller's OnPullRefreshListener when one
 * is set. It changes no footer state and does not call updateLastUpdated, so the callback must do
 * both.
 */
package cn.galrifen.gzs.jwzs.helper;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class RefreshListener implements OnRefreshListener<ListView> {
  final LoadMoreController controller;

  RefreshListener(LoadMoreController controller) {
    this.controller = controller;
  }

  @Override
  public void onRefresh(PullToRefreshBase<ListView> base) {
    if (controller.refreshCallback != null) {
      controller.refreshCallback.onPullRefresh();
    }
  }
}
