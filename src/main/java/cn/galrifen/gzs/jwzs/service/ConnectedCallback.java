package cn.galrifen.gzs.jwzs.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls onConnected on each listener. Every registered listener must be a ServiceCallback, or the
 * cast throws.
 */
class ConnectedCallback implements RemoteCallback {
    final ServiceConnectionListener owner;

    ConnectedCallback(ServiceConnectionListener paramServiceConnectionListener) {
        this.owner = paramServiceConnectionListener;
    }

    public void invoke(IInterface paramIInterface) throws RemoteException {
        ((ServiceCallback) paramIInterface).onConnected();
    }
}
