package cn.galrifen.gzs.jwzs.http;

import android.content.DialogInterface;
import android.os.Process;

/**
 * "Cancel": the dialog is cancelled and the crashed process ends.
 */
class CancelReportClickListener implements DialogInterface.OnClickListener {
	final CrashHandler owner;

	CancelReportClickListener(CrashHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		Process.killProcess(Process.myPid());
	}
}
