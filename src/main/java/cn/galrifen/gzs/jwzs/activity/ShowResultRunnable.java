/*
 * Closes the progress dialog and shows activity.number as a short toast.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.widget.Toast;

class ShowResultRunnable implements Runnable {
	
	final BandTestGradeActivity activity;
	
	ShowResultRunnable(BandTestGradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.progressDialog.dismiss();
		Toast.makeText(activity, activity.number, Toast.LENGTH_SHORT).show();
	}
	
}
