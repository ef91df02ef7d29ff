/*
 * Registers an account through UserManager on a worker thread and reports the outcome to the
 * helper's TaskStateListener. Success calls onComplete, and each failure calls onProgress with a
 * code: 1 for AuthException, 2 for ResponseException, 0 for FormatException, and 3 for
 * ApiException and the Smack, IO and XMPP failures. Every branch prepares a Looper on this thread
 * before calling the listener, so listener code that needs one, such as creating a Handler, can
 * run here. It then quits the Looper and calls loop, which returns at once because the quit is
 * already pending.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Looper;

import cn.galrifen.gzs.jwzs.exception.ApiException;
import cn.galrifen.gzs.jwzs.exception.AuthException;
import cn.galrifen.gzs.jwzs.exception.FormatException;
import cn.galrifen.gzs.jwzs.exception.ResponseException;
import cn.galrifen.gzs.jwzs.manager.UserManager;
import cn.galrifen.gzs.jwzs.service.CoreService2;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

/**
 * 注册任务
 */
class RegisterRunnable implements Runnable {
	final RegisterHelper helper;
	private final CoreService2 coreService;
	private final String username;
	private final String password;

	RegisterRunnable(RegisterHelper helper, CoreService2 coreService,
			String username, String password) {
		this.helper = helper;
		this.coreService = coreService;
		this.username = username;
		this.password = password;
	}

	@Override
	public void run() {
		try {
			UserManager.register(coreService, username, password);
			Looper.prepare();
			if (helper.connection != null) {
				helper.connection.onComplete();
			}
			Looper.myLooper().quit();
			Looper.loop();
		} catch (ApiException e) {
			e.printStackTrace();
			Looper.prepare();
			if (helper.connection != null) {
				helper.connection.onProgress(3);
			}
			Looper.myLooper().quit();
			Looper.loop();
		} catch (AuthException e) {
			e.printStackTrace();
			Looper.prepare();
			if (helper.connection != null) {
				helper.connection.onProgress(1);
			}
			Looper.myLooper().quit();
			Looper.loop();
		} catch (ResponseException e) {
			e.printStackTrace();
			Looper.prepare();
			if (helper.connection != null) {
				helper.connection.onProgress(2);
			}
			Looper.myLooper().quit();
			Looper.loop();
		} catch (FormatException e) {
			e.printStackTrace();
			Looper.prepare();
			if (helper.connection != null) {
				helper.connection.onProgress(0);
			}
			Looper.myLooper().quit();
			Looper.loop();
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
			Looper.prepare();
			if (helper.connection != null) {
				helper.connection.onProgress(3);
			}
			Looper.myLooper().quit();
			Looper.loop();
		} catch (SmackException e) {
			e.printStackTrace();
			Looper.prepare();
			if (helper.connection != null) {
				helper.connection.onProgress(3);
			}
			Looper.myLooper().quit();
			Looper.loop();
		} catch (IOException e) {
			e.printStackTrace();
			Looper.prepare();
			if (helper.connection != null) {
				helper.connection.onProgress(3);
			}
			Looper.myLooper().quit();
			Looper.loop();
		} catch (XMPPException e) {
			e.printStackTrace();
			Looper.prepare();
			if (helper.connection != null) {
				helper.connection.onProgress(3);
			}
			Looper.myLooper().quit();
			Looper.loop();
		}
	}
}
