/*
 * Prepends the stored query result to the tip text; a null result leaves the text unchanged.
 */
package cn.galrifen.gzs.jwzs.activity;

class UpdateTextRunnable implements Runnable {
	
	final BandTestGradeActivity activity;
	
	UpdateTextRunnable(BandTestGradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (null != activity.result) {
			activity.tipText.setText(activity.result + activity.tipText.getText());
		}
	}
	
}
