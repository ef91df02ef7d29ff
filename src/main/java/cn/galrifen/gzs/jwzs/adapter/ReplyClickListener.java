/*
 * Reports a click on a comment's reply button by calling the comment adapter listener's
 * onCommentChanged with the stored row position twice and -1.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    private final int position;

    ReplyClickListener(CommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        // 当前被选中的评论，评论中的回复，回复数据
        adapter.listener.onCommentChanged(position, position, -1);
    }
}
