package cn.galrifen.gzs.jwzs.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls onConnectionError with the fixed code 0. The original exception never reaches clients.
 */
class ConnectionErrorCallback implements RemoteCallback {
    final ServiceConnectionListener owner;

    ConnectionErrorCallback(ServiceConnectionListener paramServiceConnectionListener) {
        this.owner = paramServiceConnectionListener;
    }

    public void invoke(IInterface paramIInterface) throws RemoteException {
        ((ServiceCallback) paramIInterface).onConnectionError(0);
    }
}
