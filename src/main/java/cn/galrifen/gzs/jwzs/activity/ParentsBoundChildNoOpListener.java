/*
 * Negative button of the same dialog. It only dismisses the dialog and leaves the binding screen
 * and its state as they are.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.DialogInterface;

/**
 * 取消放弃：关闭对话框，留在绑定界面
 */
class ParentsBoundChildNoOpListener implements DialogInterface.OnClickListener {
	final ParentsBoundChildActivity activity;

	ParentsBoundChildNoOpListener(ParentsBoundChildActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
