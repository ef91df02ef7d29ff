/*
 * Tells one ServiceCallback listener that reconnection failed. It always sends code 0, because the
 * Smack exception is not forwarded.
 */
package cn.galrifen.gzs.jwzs.service;

import android.os.IInterface;
import android.os.RemoteException;

class ReconnectFailedCallback implements RemoteCallback {
    final ServiceConnectionListener owner;

    ReconnectFailedCallback(ServiceConnectionListener owner) {
        this.owner = owner;
    }

    public void invoke(IInterface callback) throws RemoteException {
        ((ServiceCallback) callback).onReconnectFailed(0);
    }
}
