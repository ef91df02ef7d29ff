/*
 * Calls the activity service's getFriendStatus with the account name and password off the main
 * thread, then sends the returned flag in what to activity.handler. A flag of 0 also carries the
 * password in obj, and any exception is reported as -1.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Message;

class PasswordChangeThread extends Thread {

	final EditPersonalInfo activity;

	private final String accountName;
	private final String password;

	PasswordChangeThread(EditPersonalInfo activity, String accountName,String password) {
		this.activity = activity;
		this.accountName = accountName;
		this.password = password;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		try {
			int flag = activity.service.getFriendStatus(accountName, password);
			if(flag == 0){
				msg.obj = password;
			}
			msg.what = flag;
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = -1;
		}
		activity.handler.sendMessage(msg);
	}

}
