/*
 * ServiceConnection for BaseServiceActivity: it wraps the binder as a CoreService2 proxy, stores
 * it on the activity and then notifies the activity.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.galrifen.gzs.jwzs.service.CoreServiceStub;

class CoreServiceConnection implements ServiceConnection {
	
	final BaseServiceActivity activity;
	
	CoreServiceConnection(BaseServiceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The field is set before onServiceReady so that the hook and later lifecycle calls see
		// the same instance.
		activity.service = CoreServiceStub.asInterface(service);
		activity.onServiceReady(activity.service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.service = null;
	}

}
