/*
 * Touch handler on the menu popup's full-screen wrapper. It calls dismiss when a finger lifts
 * above the top edge of the view with id container. It returns true, so it consumes every touch
 * event it receives.
 */
package cn.galrifen.gzs.jwzs.view;

import android.view.MotionEvent;
import android.view.View;

import cn.galrifen.gzs.jwzs.R;

class OutsideTouchListener implements View.OnTouchListener {
	final MenuPopupWindow popup;

	OutsideTouchListener(MenuPopupWindow popup) {
		this.popup = popup;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int containerTop = v.findViewById(R.id.container).getTop();
		int positionY = (int) event.getY();
		if(event.getAction() == MotionEvent.ACTION_UP) {
			if(positionY < containerTop) {
				popup.dismiss();
			}
		}
		return true;
	}
	
}
