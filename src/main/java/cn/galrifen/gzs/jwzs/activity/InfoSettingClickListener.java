/*
 * Click handler that asks FunnyPersonalInfoSettingActivity to dismiss its action dialog after a
 * delay rather than at once.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;

class InfoSettingClickListener implements View.OnClickListener {

	final FunnyPersonalInfoSettingActivity activity;

	InfoSettingClickListener(FunnyPersonalInfoSettingActivity funnyPersonalInfoSettingActivity) {
		this.activity = funnyPersonalInfoSettingActivity;
	}

	@Override
	public void onClick(View v) {
			activity.dismissActionDialogDelayed();
	}
}
