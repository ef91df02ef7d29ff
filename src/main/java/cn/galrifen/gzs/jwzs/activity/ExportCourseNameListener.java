/*
 * When an item is selected, shows the entry at that index of the activity's years list in
 * yearText.
 */
package cn.galrifen.gzs.jwzs.activity;

import cn.galrifen.gzs.jwzs.view.OnItemSelectCallback;

class ExportCourseNameListener implements OnItemSelectCallback {
	
	final ExportCourseDataActivity activity;

	ExportCourseNameListener(ExportCourseDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int index) {
		activity.yearText.setText((CharSequence) activity.years.get(index));

	}

}
