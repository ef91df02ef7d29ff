/*
 * Puts the owner in mode 0 so the load sends maxId -1 and replaces the list, then starts it.
 */
package cn.galrifen.gzs.jwzs.fragment;

import cn.galrifen.gzs.jwzs.helper.OnPullRefreshListener;

class RefreshListener implements OnPullRefreshListener {

	final SquareFragment owner;
	RefreshListener(SquareFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onPullRefresh() {
		owner.loadMode = 0;
		owner.loadFunnyList();
		
	}
}
