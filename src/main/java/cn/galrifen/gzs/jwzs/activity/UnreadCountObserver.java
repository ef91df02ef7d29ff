/*
 * Runs its callbacks on NavActivity's handler, so it updates the badge views on that handler's
 * thread. Each change re-queries MessageDao for the current account.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.database.ContentObserver;
import android.view.View;

import cn.galrifen.gzs.jwzs.db.MessageDao;
import cn.galrifen.gzs.jwzs.helper.AccountManager;

/**
 * 未读消息数：消息变化时刷新消息Tab上的计数，没有未读消息时隐藏
 */
class UnreadCountObserver extends ContentObserver {

	final NavActivity activity;

	UnreadCountObserver(NavActivity activity) {
		super(activity.handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		// A fresh count on every change. For example, 3 unread shows "3" on the badge, and 0 hides
		// it.
		int unread = new MessageDao(activity, AccountManager.getInstance().getUsername()).countUnread();
		activity.unreadMessageView.setText(String.valueOf(unread));
		activity.unreadMessageView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
	}
}
