package cn.galrifen.gzs.jwzs.http;

import android.content.DialogInterface;
import android.os.Process;

/**
 * "Submit report": the report has already gone to the server and been saved, so the dialog closes
 * and the crashed process ends.
 */
class SubmitReportClickListener implements DialogInterface.OnClickListener {
	final CrashHandler owner;

	SubmitReportClickListener(CrashHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Process.killProcess(Process.myPid());
	}
}
