/*
 * Pauses the adapter's loading while the list is dragged or flung and resumes it when scrolling
 * stops, recording each new scroll state through ListScrollUtil.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.widget.AbsListView;

import cn.galrifen.gzs.jwzs.http.ListScrollUtil;

class ListScrollListener implements AbsListView.OnScrollListener {

	final SquareFragment owner;

	ListScrollListener(SquareFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		ListScrollUtil.setScrollState(scrollState);

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			owner.funnyAdapter.pauseLoading();
		} else {
			// The only other state, SCROLL_STATE_IDLE, resumes loading.
			owner.funnyAdapter.resumeLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
