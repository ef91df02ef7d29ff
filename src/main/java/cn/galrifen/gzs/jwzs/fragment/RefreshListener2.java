/*
 * Turns each pull gesture into a new RefreshTask for the owning fragment.
 */
package cn.galrifen.gzs.jwzs.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新处理类
 */
class RefreshListener2 implements PullToRefreshBase.OnRefreshListener{
	final PullRefreshFragment owner;

	RefreshListener2(PullRefreshFragment pullRefreshFragment) {
		owner=pullRefreshFragment;
	}
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		//调用下拉刷新异步任务
		new RefreshTask(owner).execute();
	}

}
