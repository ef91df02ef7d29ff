/*
 * When the list's last item becomes visible, starts a load only if the controller is not flagged
 * as loading. States 2, 3 and 4 also set that flag, so after an error or a full load, scrolling
 * alone never retries.
 */
package cn.galrifen.gzs.jwzs.helper;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;

class LastItemListener implements OnLastItemVisibleListener {
  final LoadMoreController controller;

  LastItemListener(LoadMoreController controller) {
    this.controller = controller;
  }

  @Override
  public void onLastItemVisible() {
    if (!controller.isLoading) {
      controller.setFooterState(1);
      if (controller.loadMoreListener != null) {
        controller.loadMoreListener.onLoadMore();
      }
    }
  }

}
