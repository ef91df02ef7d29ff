package cn.galrifen.gzs.jwzs.http;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;

public class LoadingDialogUtil {

	/**
	 * A spinner with the message; back and touches outside don't close it.
	 */
	public static Dialog createLoadingDialog(Activity activity, String message) {
		Dialog dialog = new Dialog(activity, R.style.DialogStyle);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.custom_progress_dialog);
		((TextView) dialog.findViewById(R.id.dialogText)).setText(message);
		return dialog;
	}
}
