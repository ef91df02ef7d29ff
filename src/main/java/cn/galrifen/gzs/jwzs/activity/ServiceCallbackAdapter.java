/*
 * Binder callback stub that forwards connection status changes to BaseChatActivity by posting a
 * StatusUpdateRunnable on the activity's handler, so handling runs on the handler's thread.
 */
package cn.galrifen.gzs.jwzs.activity;

import cn.galrifen.gzs.jwzs.service.ConnectionStatusCallbackStub;

class ServiceCallbackAdapter extends ConnectionStatusCallbackStub {

	final BaseChatActivity activity;

	ServiceCallbackAdapter(BaseChatActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(int status, String phoneNumber) {
		activity.handler.post(new StatusUpdateRunnable(this, status, phoneNumber));
	}

}
