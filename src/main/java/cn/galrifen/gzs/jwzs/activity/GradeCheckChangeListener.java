/*
 * Makes the select-all checkbox mark every course as required or not required, then refreshes the
 * adapter so each row shows the new state. Nothing happens while courses is still null.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.widget.CompoundButton;

import cn.galrifen.gzs.jwzs.entity.CourseScore;

/**
 * 设置全选复选框状态变化监听器
 */
class GradeCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	final CustomCalcGradeActivity activity;

	GradeCheckChangeListener(CustomCalcGradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (activity.courses != null) {
			for (CourseScore course : activity.courses) {
				course.setRequired(isChecked);
			}
			activity.adapter.notifyDataSetChanged();

		}

	}
}
