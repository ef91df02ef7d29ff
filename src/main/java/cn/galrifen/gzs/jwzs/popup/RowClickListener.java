/*
 * Ties a row's place, fixed when the row is made, to its menu window. A click closes the window
 * first and then reports that place.
 */
package cn.galrifen.gzs.jwzs.popup;

import android.view.View;

class RowClickListener implements View.OnClickListener {
	final MenuWindow window;
	private final int index;

	RowClickListener(MenuWindow window, int index) {
		this.window = window;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		window.dismiss();
		window.onPicked(index);
	}
}
