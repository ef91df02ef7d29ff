/*
 * Forwards a left-button tap to the builder's negative listener with BUTTON_NEGATIVE, then
 * dismisses the dialog; DialogBuilder only attaches it when that listener is non-null.
 */
package cn.galrifen.gzs.jwzs.view;

import android.content.DialogInterface;
import android.view.View;

class NegativeButtonListener implements View.OnClickListener {

	final DialogBuilder builder;
	private final CustomDialog dialog;

	NegativeButtonListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		dialog.dismiss();
	}

}
