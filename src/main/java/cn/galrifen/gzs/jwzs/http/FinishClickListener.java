/*
 * Click listener that finishes the given activity; ViewHelper.setTitleLeftText attaches it to the
 * title bar's left text.
 */
package cn.galrifen.gzs.jwzs.http;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {

	private final Activity activity;

	FinishClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
