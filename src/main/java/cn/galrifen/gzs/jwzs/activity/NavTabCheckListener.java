package cn.galrifen.gzs.jwzs.activity;

import android.widget.RadioGroup;

/**
 * Switches the main screen's fragment and tab colours when another tab is checked.
 */
class NavTabCheckListener implements RadioGroup.OnCheckedChangeListener {

	final NavActivity activity;

	NavTabCheckListener(NavActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.switchTab(checkedId);
		activity.selectedTab = checkedId;
		activity.updateTabColors(checkedId);
	}
}
