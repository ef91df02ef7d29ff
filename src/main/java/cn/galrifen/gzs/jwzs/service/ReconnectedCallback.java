package cn.galrifen.gzs.jwzs.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls onReconnected on each listener once the connection is restored after a reconnect.
 */
class ReconnectedCallback implements RemoteCallback {
    final ServiceConnectionListener owner;

    ReconnectedCallback(ServiceConnectionListener paramServiceConnectionListener) {
        this.owner = paramServiceConnectionListener;
    }

    public void invoke(IInterface paramIInterface) throws RemoteException {
        ((ServiceCallback) paramIInterface).onReconnected();
    }
}
