package cn.galrifen.gzs.jwzs.adapter;

import android.widget.CompoundButton;

/**
 * Writes a checkbox's state into the required flag of the CourseScore whose index GradeAdapter
 * stored in the checkbox tag.
 */
class GradeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final GradeAdapter adapter;
	GradeCheckListener(GradeAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int position = (Integer) buttonView.getTag();
		adapter.grades[position].setRequired(isChecked);
	}

}
