/*
 * Keeps the activity's service field in step with the binding: on connect the binder is wrapped
 * through CoreServiceStub.asInterface, and on disconnect the field goes back to null, so readers
 * see null until the next connection.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.galrifen.gzs.jwzs.service.CoreServiceStub;

/**
 * 服务绑定器实现
 */
class BoundServiceConnection implements ServiceConnection {
	final BaseBoundActivity activity;

	BoundServiceConnection(BaseBoundActivity activity) {
		this.activity = activity;
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.service = CoreServiceStub.asInterface(service);
	}

	public void onServiceDisconnected(ComponentName name) {
		activity.service = null;
	}
}
