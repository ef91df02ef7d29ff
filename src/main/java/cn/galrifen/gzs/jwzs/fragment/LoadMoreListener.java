/*
 * Puts the owner in append mode 1 so the load sends lastFunnyId as minId, then starts the load.
 */
package cn.galrifen.gzs.jwzs.fragment;

import cn.galrifen.gzs.jwzs.helper.OnLoadMoreListener;

class LoadMoreListener implements OnLoadMoreListener {

	final SquareFragment owner;
	LoadMoreListener(SquareFragment fragment) {
		this.owner = fragment;
	}
	@Override
	public void onLoadMore() {
		owner.loadMode = 1;
		owner.loadFunnyList();
	}

}
