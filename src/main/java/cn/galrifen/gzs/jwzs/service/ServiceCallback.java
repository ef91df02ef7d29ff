/*
 * Listener interface for XMPP connection state. ServiceConnectionListener forwards each Smack
 * connection event to the matching method through a RemoteCallback, passing 0 as the error and
 * failure codes.
 */
package cn.galrifen.gzs.jwzs.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface ServiceCallback
        extends IInterface {
    void onAuthenticated()
            throws RemoteException;

    void onConnected()
            throws RemoteException;

    void onConnectionClosed()
            throws RemoteException;

    void onConnectionError(int code)
            throws RemoteException;

    void onReconnected()
            throws RemoteException;

    void onReconnecting(int seconds)
            throws RemoteException;

    void onReconnectFailed(int code)
            throws RemoteException;
}
