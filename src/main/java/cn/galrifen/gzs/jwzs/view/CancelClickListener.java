/*
 * Click handler that closes its MenuPopupWindow through dismiss(), so the exit animation plays
 * first.
 */
package cn.galrifen.gzs.jwzs.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final MenuPopupWindow popup;
	
	CancelClickListener(MenuPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
	
}
