package cn.galrifen.gzs.jwzs.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

import cn.galrifen.gzs.jwzs.activity.BaseServiceActivity;
import cn.galrifen.gzs.jwzs.service.CoreService2;

/**
 * A screen whose content slides aside to show a menu behind it, and that is bound to CoreService
 * while it lives, as BaseServiceActivity is.
 */
public class BaseFragmentActivity extends BaseServiceActivity {
	private SlidingMenu slidingMenu;

	@Override
	protected void onServiceReady(CoreService2 service) {
		onServiceUnbinding(service);
	}

	@Override
	protected void onServiceAttached(CoreService2 service) {
		if (service != null) {
			onServiceBinding(service);
		}
	}

	/** Called just before the service is unbound. */
	protected void onServiceBinding(CoreService2 service) {

	}

	/** Called once the service is bound. */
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
}
