/*
 * Touch handler on the pull-down popup's full-screen layout that dismisses when a finger lifts
 * below the bottom of pop_layout. With that bottom at 400 px, a lift at y 401 dismisses and one at
 * 400 does not. Returning true consumes every event.
 */
package cn.galrifen.gzs.jwzs.view;

import android.view.MotionEvent;
import android.view.View;

import cn.galrifen.gzs.jwzs.R;

class PullDownOutsideTouchListener implements View.OnTouchListener {

	final PullDownPopupWindow popup;
	
	PullDownOutsideTouchListener(PullDownPopupWindow popup) {
		this.popup = popup;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int popupBottom = v.findViewById(R.id.pop_layout).getBottom();
		int positionY = (int) event.getY();
		if(event.getAction() == MotionEvent.ACTION_UP) {
			if(positionY > popupBottom) {
				popup.dismiss();
			}
		}
		return true;
	}
	
}
