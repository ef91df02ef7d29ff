/*
 * Records each scroll state with ListScrollUtil. It pauses the news adapter's loading while the
 * list is dragged or flung and resumes it in any other state.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.widget.AbsListView;

import cn.galrifen.gzs.jwzs.http.ListScrollUtil;

class NewsScrollListener implements AbsListView.OnScrollListener {
	final HomeNewsFragment owner;
	
	NewsScrollListener(HomeNewsFragment base) {
		owner = base;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		ListScrollUtil.setScrollState(scrollState);
		if (scrollState != SCROLL_STATE_TOUCH_SCROLL && scrollState != SCROLL_STATE_FLING) {
			owner.newsAdapter.resumeLoading();
		} else {
			owner.newsAdapter.pauseLoading();
		}
	}
}
