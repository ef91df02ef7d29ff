/*
 * When an item is selected, puts the entry at that index of the activity's terms list into
 * termText.
 */
package cn.galrifen.gzs.jwzs.activity;

import cn.galrifen.gzs.jwzs.view.OnItemSelectCallback;

class ExportCourseTeacherListener implements OnItemSelectCallback {

	final ExportCourseDataActivity activity;

	ExportCourseTeacherListener(ExportCourseDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int index) {
		activity.termText.setText((CharSequence) activity.terms.get(index));

	}

}
