/*
 * Sets append mode (1) before calling loadNews, so the next task asks for items after lastNewsId.
 */
package cn.galrifen.gzs.jwzs.fragment;

import cn.galrifen.gzs.jwzs.helper.OnLoadMoreListener;

class NewsLoadMoreListener implements OnLoadMoreListener {
	final HomeNewsFragment owner;
	
	NewsLoadMoreListener(HomeNewsFragment base) {
		owner = base;
	}
	
	@Override
	public void onLoadMore() {
		owner.loadMode = 1;
		owner.loadNews();
	}
}
