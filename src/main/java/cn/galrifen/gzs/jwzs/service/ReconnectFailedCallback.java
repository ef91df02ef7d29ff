package cn.galrifen.gzs.jwzs.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls onReconnectFailed with the fixed code 0. The cause exception stays in the connection
 * listener.
 */
class ReconnectFailedCallback implements RemoteCallback {
    final ServiceConnectionListener owner;

    ReconnectFailedCallback(ServiceConnectionListener paramServiceConnectionListener) {
        this.owner = paramServiceConnectionListener;
    }

    public void invoke(IInterface paramIInterface) throws RemoteException {
        ((ServiceCallback) paramIInterface).onReconnectFailed(0);
    }
}
