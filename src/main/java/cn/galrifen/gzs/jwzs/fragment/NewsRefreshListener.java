/*
 * Sets full-reload mode (2) before calling loadNews, so the task fetches the newest page and
 * replaces the list.
 */
package cn.galrifen.gzs.jwzs.fragment;

import cn.galrifen.gzs.jwzs.helper.OnPullRefreshListener;

class NewsRefreshListener implements OnPullRefreshListener {
	final HomeNewsFragment owner;
	
	NewsRefreshListener(HomeNewsFragment base) {
		owner = base;
	}

	@Override
	public void onPullRefresh() {
		owner.loadMode = 2;
		owner.loadNews();
	}
}
