/*
 * Posted to the main thread after a failed user save, to show a toast saying that the information
 * change failed.
 */
package cn.galrifen.gzs.jwzs.activity;

import cn.galrifen.gzs.jwzs.http.ToastUtil;

class SaveFailedRunnable implements Runnable {

	final UserSaveTask task;

	SaveFailedRunnable(UserSaveTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ToastUtil.showToast(task.activity.appContext, "信息修改失败");
	}
}
