/*
 * Pull-to-refresh callback for CommentDetailActivity: it sets page to 0, unlike the load-more
 * callback's 1, then calls loadComments.
 */
package cn.galrifen.gzs.jwzs.activity;

import cn.galrifen.gzs.jwzs.helper.OnPullRefreshListener;

class PraiseCallbackOff implements OnPullRefreshListener {
	final CommentDetailActivity activity;

	PraiseCallbackOff(CommentDetailActivity commentDetailActivity) {
		activity = commentDetailActivity;
	}

	@Override
	public void onPullRefresh() {
		activity.page = 0;
		activity.loadComments();
	}
}
