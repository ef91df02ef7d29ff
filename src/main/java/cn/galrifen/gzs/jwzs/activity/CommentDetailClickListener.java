/*
 * Click listener that asks CommentDetailActivity to update its selection with the fixed value -2
 * on every click.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;

class CommentDetailClickListener implements View.OnClickListener {
	final CommentDetailActivity activity;

	CommentDetailClickListener(CommentDetailActivity commentDetailActivity) {
		activity = commentDetailActivity;
	}

	@Override
	public void onClick(View view) {
		activity.updateSelection(-2);
	}
}
