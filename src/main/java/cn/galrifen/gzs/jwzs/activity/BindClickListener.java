/*
 * Handles the bind button: if the adapter reports at least one selected name, it shows a progress
 * dialog that can't be cancelled and passes the selected names to the activity's showClasses.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.app.ProgressDialog;
import android.view.View;

/**
 * 绑定点击事件实现
 */
class BindClickListener implements View.OnClickListener {
	final BoundClassActivity activity;

	BindClickListener(BoundClassActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		String[] selected = activity.adapter.getSelectedNames();
		// With nothing selected the click does nothing, so no dialog is opened.
		if (selected.length > 0) {
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.setTitle("发送绑定请求...");
			activity.progressDialog.show();
			activity.showClasses(activity.adapter.getSelectedNames());
		}
	}
}
