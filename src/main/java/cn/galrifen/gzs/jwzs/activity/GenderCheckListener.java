/*
 * Records the gender chosen in the radio group on the activity: radio0 sets 男, radio1 sets 女, and
 * any other id leaves the value unchanged.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.widget.RadioGroup;

import cn.galrifen.gzs.jwzs.R;

class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {

	final EditPersonalInfo activity;

	GenderCheckListener(EditPersonalInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio0:
			activity.gender = "男";
			break;
		case R.id.radio1:
			activity.gender = "女";
			break;
		}

	}

}
