/*
 * Forwards service connection events to the owner's presence icon. Connect, authenticate and
 * reconnect show it; close, error and failed reconnect hide it; reconnecting leaves it as it is.
 */
package cn.galrifen.gzs.jwzs.fragment;

import cn.galrifen.gzs.jwzs.service.ConnectionListenerStub;

class StatusServiceListener extends ConnectionListenerStub {
	final ContactFragment owner;

	StatusServiceListener(ContactFragment contactFragment) {
		this.owner = contactFragment;
	}

	@Override
	public void onAuthenticated() {
		owner.updateStatusIcon(true);
	}

	@Override
	public void onConnected() {
		owner.updateStatusIcon(true);
	}

	@Override
	public void onConnectionClosed() {
		owner.updateStatusIcon(false);
	}

	@Override
	public void onConnectionError(int st) {
		owner.updateStatusIcon(false);
	}

	@Override
	public void onReconnected() {
		owner.updateStatusIcon(true);
	}

	@Override
	public void onReconnectFailed(int st) {
		owner.updateStatusIcon(false);
	}

	@Override
	public void onReconnecting(int st) {
		// 重连过程中不更新状态图标
	}
}
