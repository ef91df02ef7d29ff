/*
 * Callback that SystemReceiver invokes on every connectivity-change broadcast.
 */
package cn.galrifen.gzs.jwzs.app;

public interface ConnectivityListener {
	public void onConnectivityChanged();
}
