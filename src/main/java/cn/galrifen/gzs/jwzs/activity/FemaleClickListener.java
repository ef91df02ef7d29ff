/*
 * Click handler for the female choice in a gender popup: it sets the activity's gender flag to
 * false, stores "女" in the current user's address field, passes the user to updateUser and
 * dismisses the popup.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;

import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.view.MenuPopupWindow;

class FemaleClickListener implements View.OnClickListener {

	final FunnyPersonalInfoSettingActivity activity;

	private final MenuPopupWindow dialog;

	FemaleClickListener(FunnyPersonalInfoSettingActivity activity, MenuPopupWindow dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.setGender(false);
		activity.appContext = (AppContext) activity.getApplication();
		final User user = activity.appContext.getCurrentUser();
		user.setAddress("女");
		activity.updateUser(user);
		dialog.dismiss();
	}
}
