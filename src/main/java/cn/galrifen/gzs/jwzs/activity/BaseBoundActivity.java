/*
 * Activity base that binds to and unbinds from CoreService through one shared ServiceConnection;
 * subclasses decide when to call bindCoreService and unbindCoreService.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;

import cn.galrifen.gzs.jwzs.service.CoreService;
import cn.galrifen.gzs.jwzs.service.CoreService2;
import cn.galrifen.gzs.jwzs.http.Logger;

public class BaseBoundActivity extends BaseExtrasActivity {
	protected CoreService2 service;
	private ServiceConnection connection = new BoundServiceConnection(this);
	

	protected void bindCoreService() {
		Logger.info("[SERVICE] bind");
		Intent intent = new Intent(this, CoreService.class);
		// Debug builds add BIND_DEBUG_UNBIND so that mismatched unbind calls can be traced.
		if (Logger.isDebug()) {
			bindService(intent, connection, Service.BIND_AUTO_CREATE | Service.BIND_DEBUG_UNBIND);
		} else {
			bindService(intent, connection, Service.BIND_AUTO_CREATE);
		}
	}

	protected void unbindCoreService() {
		try {
			unbindService(connection);
			Logger.info("[SERVICE] Unbind");
		} catch (IllegalArgumentException ex) {
			Logger.warn("Service wasn't bound!");
		}
	}
}
