/*
 * Forwards a click on a comment-list user to the CommentListAdapter's host as onUserSelected, with
 * the User fixed at construction.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.view.View;

import cn.galrifen.gzs.jwzs.entity.User;

class UserInfoClickListener
    implements View.OnClickListener
  {
    final CommentListAdapter outer;
    private final User user;

    UserInfoClickListener(CommentListAdapter adapter, User user)
    {
      this.outer = adapter;
      this.user = user;
    }

    public void onClick(View v)
    {
      this.outer.host.onUserSelected(this.user);
    }
  }
