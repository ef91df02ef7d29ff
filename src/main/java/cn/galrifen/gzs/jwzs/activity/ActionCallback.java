package cn.galrifen.gzs.jwzs.activity;

/**
 * Told when an action that a screen waits for has completed (ChangeReceiver's menu change).
 */
public interface ActionCallback {
	void onComplete();
}
