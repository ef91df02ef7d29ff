package cn.galrifen.gzs.jwzs.slidingmenu;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

import cn.galrifen.gzs.jwzs.activity.BaseExtrasActivity;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.service.CoreService;
import cn.galrifen.gzs.jwzs.service.CoreService2;
import cn.galrifen.gzs.jwzs.service.CoreServiceStub;

/**
 * A screen whose content slides aside to show a menu behind it, and that is bound to CoreService
 * while it lives, as BaseServiceActivity is.
 */
public class BaseFragmentActivity extends BaseExtrasActivity {
	protected CoreService2 service;

	private SlidingMenu slidingMenu;

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = CoreServiceStub.asInterface(binder);
			onServiceBinding(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	/** Called once the service is bound. */
	protected void onServiceBinding(CoreService2 service) {

	}

	/** Called just before the service is unbound. */
	protected void onServiceUnbinding(CoreService2 service) {

	}

	/**
	 * Puts the layout behind the content as the menu. The content set so far moves onto the
	 * sliding part.
	 */
	public void setBehindContentView(int layoutResId) {
		getSlidingMenu().setView(slidingMenu.behind, getLayoutInflater().inflate(layoutResId, slidingMenu.behind, false));
	}

	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
			wrap((ViewGroup) findViewById(android.R.id.content));
		}
		return slidingMenu;
	}

	/** With true the whole window slides, title bars included; otherwise only the content does. */
	public void setSlidingActionBarEnabled(boolean enabled) {
		ViewGroup decor = (ViewGroup) getWindow().getDecorView();
		if (enabled == (getSlidingMenu().getParent() == decor)) {
			return;
		}
		ViewGroup parent = (ViewGroup) slidingMenu.getParent();
		parent.removeView(slidingMenu);
		while (slidingMenu.above.getChildCount() > 0) {
			View child = slidingMenu.above.getChildAt(0);
			slidingMenu.above.removeView(child);
			parent.addView(child);
		}
		wrap(enabled ? decor : (ViewGroup) findViewById(android.R.id.content));
	}

	/** Moves the children of the parent onto the sliding part and puts the menu in their place. */
	private void wrap(ViewGroup parent) {
		while (parent.getChildCount() > 0) {
			View child = parent.getChildAt(0);
			parent.removeView(child);
			slidingMenu.above.addView(child);
		}
		parent.addView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	protected void bindCoreService() {
		Intent coreService = new Intent(this, CoreService.class);
		if (Logger.isDebug()) {
			bindService(coreService, serviceConnection, Service.BIND_AUTO_CREATE | Service.BIND_DEBUG_UNBIND);
		} else {
			bindService(coreService, serviceConnection, Service.BIND_AUTO_CREATE);
		}
	}

	protected void unbindCoreService() {
		try {
			if (service != null) {
				onServiceUnbinding(service);
			}
			unbindService(serviceConnection);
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
		if (service != null)
			try {
				service.logout();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (service != null)
			try {
				service.reconnect();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}
}
