/*
 * Click listener that sets a result code on the given activity and then finishes it, so the caller
 * gets that code; ViewHelper.setBackButtonResult attaches it to the title bar's left button.
 */
package cn.galrifen.gzs.jwzs.http;

import android.app.Activity;
import android.view.View;

class SetResultClickListener implements View.OnClickListener {

	private final Activity activity;
	private final int resultCode;

	SetResultClickListener(Activity activity, int resultCode) {
		this.activity = activity;
		this.resultCode = resultCode;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(resultCode);
		activity.finish();
	}

}
