/*
 * Click handler for the male choice in a gender popup: it sets the activity's gender flag to true,
 * stores "男" in the current user's address field, passes the user to updateUser and dismisses the
 * popup.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;

import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.view.MenuPopupWindow;

class MaleClickListener implements View.OnClickListener {

	final FunnyPersonalInfoSettingActivity activity;

	private final MenuPopupWindow dialog;

	MaleClickListener(FunnyPersonalInfoSettingActivity activity, MenuPopupWindow dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.setGender(true);
		activity.appContext = (AppContext) activity.getApplication();
		final User user = activity.appContext.getCurrentUser();
		user.setAddress("男");
		activity.updateUser(user);
		dialog.dismiss();
	}
}
