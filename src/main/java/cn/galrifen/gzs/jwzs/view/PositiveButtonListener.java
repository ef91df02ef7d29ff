/*
 * Forwards a right-button tap to the builder's positive listener with BUTTON_POSITIVE, then
 * dismisses the dialog; DialogBuilder only attaches it when that listener is non-null.
 */
package cn.galrifen.gzs.jwzs.view;

import android.content.DialogInterface;
import android.view.View;

class PositiveButtonListener implements View.OnClickListener {

	final DialogBuilder builder;
	private final CustomDialog dialog;

	PositiveButtonListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		dialog.dismiss();
	}

}
