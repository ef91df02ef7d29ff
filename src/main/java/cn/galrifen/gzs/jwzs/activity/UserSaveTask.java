/*
 * Saves a user through the activity's service. When the service returns 0, it also updates the
 * user through UserDao and posts UserChangeBroadcast to the activity's handler. A nonzero code or
 * any exception posts SaveFailedRunnable instead.
 */
package cn.galrifen.gzs.jwzs.activity;

import cn.galrifen.gzs.jwzs.db.UserDao;
import cn.galrifen.gzs.jwzs.entity.User;

class UserSaveTask implements Runnable {

	final FunnyPersonalInfoSettingActivity activity;

	private final User user;

	UserSaveTask(FunnyPersonalInfoSettingActivity activity, User user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public void run() {
		try {
			int ret = activity.service.addUser(user);
			if (ret != 0) {
				throw new Exception();
			}
			final UserDao userDao = new UserDao();
			userDao.updateUser(user);
			activity.handler.post(new UserChangeBroadcast(this, user));
		} catch (final Exception e) {
			e.printStackTrace();
			activity.handler.post(new SaveFailedRunnable(this));
		}
	}
}
