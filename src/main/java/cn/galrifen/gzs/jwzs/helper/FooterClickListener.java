/*
 * Handles taps on the list footer by switching the controller to loading state 1, which disables
 * further footer taps, then requesting the next page.
 */
package cn.galrifen.gzs.jwzs.helper;

import android.view.View;

class FooterClickListener implements android.view.View.OnClickListener {
  final LoadMoreController controller;

  FooterClickListener(LoadMoreController controller) {
    this.controller = controller;
  }

  @Override
  public void onClick(View v) {
    controller.setFooterState(1);
    if (controller.loadMoreListener != null) {
      controller.loadMoreListener.onLoadMore();
    }
  }

}
