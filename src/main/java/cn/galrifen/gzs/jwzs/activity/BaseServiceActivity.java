/*
 * Activity base that binds to CoreService in onCreate and unbinds in onDestroy.
 * CoreServiceConnection turns the binder into a CoreService2 and then calls onServiceReady.
 * Subclasses adjust the bind intent in onConfigureIntent and react in the empty hooks. While the
 * service is bound, pausing calls logout and resuming calls reconnect.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;

import cn.galrifen.gzs.jwzs.service.CoreService;
import cn.galrifen.gzs.jwzs.service.CoreService2;
import cn.galrifen.gzs.jwzs.http.Logger;

public class BaseServiceActivity extends BaseExtrasActivity {
	/**
	 * Set by CoreServiceConnection on connect and cleared on disconnect; it is null until the
	 * asynchronous bind completes.
	 */
	protected CoreService2 service;
	
	private ServiceConnection serviceConnection = new CoreServiceConnection(this);

	protected void onConfigureIntent(Intent intent) {
		
	}
	
	protected void bindCoreService() {
		Intent coreService = new Intent(this, CoreService.class);
		// The subclass hook runs before bindService so that its changes to the intent take effect.
		onConfigureIntent(coreService);
		if (Logger.isDebug()) {
			bindService(coreService, serviceConnection, Service.BIND_AUTO_CREATE | Service.BIND_DEBUG_UNBIND);
		} else {
			bindService(coreService, serviceConnection, Service.BIND_AUTO_CREATE);
		}
		Logger.debug("[*]:bindService");
	}

	protected void onServiceReady(CoreService2 service) {

	}
	
	protected void onServiceAttached(CoreService2 service) {

	}
	
	protected void unbindCoreService() {
		try {
			onServiceAttached(service);
			unbindService(serviceConnection);
			Logger.debug("[*]:unbindService");
		} catch (IllegalArgumentException e) {
			Logger.warn("[*]Service wasn't bound!");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindCoreService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindCoreService();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 好友登陆下线
		if (service != null)
			try {
				// Skipped while the bind is still pending or after a disconnect, since service is
				// null then.
				service.logout();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the asynchronous bind has not connected yet, service is null and reconnect is
		// skipped.
		try {
			// 好友重新上线
			if (service != null)
				service.reconnect();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
