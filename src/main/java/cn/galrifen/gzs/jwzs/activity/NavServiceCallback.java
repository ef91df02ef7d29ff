package cn.galrifen.gzs.jwzs.activity;

import cn.galrifen.gzs.jwzs.db.ZSCommProvider;
import cn.galrifen.gzs.jwzs.service.ClientCallbackStub;

/**
 * Message events from the service: the messages changed, so the unread count observer is told.
 */
class NavServiceCallback extends ClientCallbackStub {

	final NavActivity activity;

	NavServiceCallback(NavActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent() {
		activity.getContentResolver().notifyChange(ZSCommProvider.contentUri, null);
	}
}
