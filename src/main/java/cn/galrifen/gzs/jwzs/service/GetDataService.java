package cn.galrifen.gzs.jwzs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.galrifen.gzs.jwzs.http.CaptchaResponse;

/**
 * Logs in to the academic system and fetches its data for the extras username, password and
 * action (plus verifyCode and the login page "response" on the captcha campus), by GetDataTask,
 * which broadcasts the result and stops the service.
 */
public class GetDataService extends Service {
	public static final String TAG = GetDataService.class.getName();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		GetDataTask task = new GetDataTask(this);
		task.setAction(intent.getStringExtra("action"));
		String username = intent.getStringExtra("username");
		String password = intent.getStringExtra("password");
		String verifyCode = intent.getStringExtra("verifyCode");
		if (verifyCode == null) {
			task.execute((Object[]) new String[] { username, password });
		} else {
			task.setLoginCallback((CaptchaResponse) intent.getSerializableExtra("response"));
			task.execute((Object[]) new String[] { username, password, verifyCode });
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
