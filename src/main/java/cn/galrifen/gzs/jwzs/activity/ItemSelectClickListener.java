/*
 * Click handler that opens the image browser on the current user's stored picture, taken from the
 * department field of the user that UserDao loads, and then dismisses the action dialog. When that
 * field is empty, nothing opens, but the dialog still closes.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.text.TextUtils;
import android.view.View;

import cn.galrifen.gzs.jwzs.db.UserDao;
import cn.galrifen.gzs.jwzs.entity.User;

import java.util.ArrayList;

class ItemSelectClickListener implements View.OnClickListener {

	final FunnyPersonalInfoSettingActivity activity;

	ItemSelectClickListener(FunnyPersonalInfoSettingActivity funnyPersonalInfoSettingActivity) {
		this.activity = funnyPersonalInfoSettingActivity;
	}

	@Override
	public void onClick(View v) {
		final ArrayList<String> imageList = new ArrayList<String>();
		final UserDao userDao = new UserDao();
		final User user = userDao.getCurrentUser();
		if(!TextUtils.isEmpty(user.getDepartment())){
			imageList.add(user.getDepartment());
			activity.openImageBrowser(imageList, 0);
		}
		activity.actionDialog.dismiss();
	}
}
