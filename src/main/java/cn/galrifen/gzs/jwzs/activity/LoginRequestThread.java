package cn.galrifen.gzs.jwzs.activity;

import android.os.Handler;

import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.http.CustomHttpClient;

/**
 * Logs in to the campus server with the messenger account. The handler gets the result's code
 * (0 means logged in, -1 a failed request) with the user in obj.
 */
class LoginRequestThread extends Thread {

	final LoginDialog activity;
	private final String username;
	private final String password;
	private final Handler handler;

	LoginRequestThread(LoginDialog activity, String username, String password, Handler handler) {
		this.activity = activity;
		this.username = username;
		this.password = password;
		this.handler = handler;
	}

	@Override
	public void run() {
		int code;
		try {
			Result result = CustomHttpClient.getInstance().login(username, password);
			code = result.getErrorCode();
		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
		}
		handler.obtainMessage(code, new String[] { username, password }).sendToTarget();
	}
}
