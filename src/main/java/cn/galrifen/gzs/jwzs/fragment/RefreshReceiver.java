/*
 * Logs the received action and, whatever the action is, makes the owner query its roster again.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.galrifen.gzs.jwzs.http.Logger;

/**
 * 当接收到广播时，刷新数据
 */
class RefreshReceiver extends BroadcastReceiver {

	final AbstractRosterFragment owner;

	RefreshReceiver(AbstractRosterFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("收到广播:"+intent.getAction());
		owner.queryRoster();
	}
}
