/*
 * Load-more callback for CommentDetailActivity: it sets page to 1, unlike the pull-refresh
 * callback's 0, then calls loadComments.
 */
package cn.galrifen.gzs.jwzs.activity;

import cn.galrifen.gzs.jwzs.helper.OnLoadMoreListener;

class PraiseCallbackOn implements OnLoadMoreListener {
	final CommentDetailActivity activity;

	PraiseCallbackOn(CommentDetailActivity commentDetailActivity) {
		activity = commentDetailActivity;
	}

	@Override
	public void onLoadMore() {
		activity.page = 1;
		activity.loadComments();
	}
}
