/*
 * Set on a feed row's nickname by FunnyAdapter; a click hands the bound User to the adapter's
 * callback through onUserSelected.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.view.View;

import cn.galrifen.gzs.jwzs.entity.User;

class UserClickListener2 implements View.OnClickListener {
    final FunnyAdapter adapter;
    private final User user;

    UserClickListener2(FunnyAdapter adapter, User user) {
      this.adapter = adapter;
      this.user = user;
    }

    public void onClick(View v) {
      this.adapter.callback.onUserSelected(this.user);
    }
  }
