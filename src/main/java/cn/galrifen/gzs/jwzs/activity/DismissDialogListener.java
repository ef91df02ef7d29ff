/*
 * Dialog button listener for the register screen; its click handler takes no action of its own.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.DialogInterface;

/**
 * 取消窗口显示
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;
	
	DismissDialogListener(RegisterActivity item) {
		activity = item;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
