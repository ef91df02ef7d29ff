/*
 * Click handler that, like the face listener, passes its stored user to the comment adapter's
 * listener via onUserSelected when clicked.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.view.View;

import cn.galrifen.gzs.jwzs.entity.User;

class CommentUserClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    private final User user;

    CommentUserClickListener(CommentAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View arg0) {
        adapter.listener.onUserSelected(user);
    }
}
