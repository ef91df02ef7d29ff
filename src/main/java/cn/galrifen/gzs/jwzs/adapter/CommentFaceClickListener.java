/*
 * Click handler that passes the user it was built with to the comment adapter's listener through
 * onUserSelected; it keeps no other state.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.view.View;

import cn.galrifen.gzs.jwzs.entity.User;

class CommentFaceClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    private final User user;

    CommentFaceClickListener(CommentAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View arg0) {
        adapter.listener.onUserSelected(user);
    }
}
