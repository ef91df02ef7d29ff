/*
 * Starts registration on a new thread and holds the listener the worker reports to. Set the
 * listener before calling register, because the worker checks it for null and reports nothing when
 * it is absent.
 */
package cn.galrifen.gzs.jwzs.activity;

import cn.galrifen.gzs.jwzs.service.CoreService2;
import cn.galrifen.gzs.jwzs.service.TaskStateListener;

/**
 * 注册助手类
 */
class RegisterHelper {
	final RegisterActivity activity;
	TaskStateListener connection;
	
	RegisterHelper(RegisterActivity item) {
		activity = item;
	}
	
	/**
	 * 设置连接监听器
	 * @param listener
	 */
	public void setConnection(TaskStateListener listener) {
		connection = listener;
	}
	
	/**
	 * 注册方法
	 * @param service
	 * @param account
	 * @param password
	 */
	public void register(CoreService2 service, String account, String password) {
		new Thread(new RegisterRunnable(this, service, account, password)).start();
	}
}
