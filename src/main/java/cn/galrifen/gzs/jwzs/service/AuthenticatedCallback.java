package cn.galrifen.gzs.jwzs.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls onAuthenticated on each listener. Every registered listener must be a ServiceCallback, or
 * the cast throws.
 */
class AuthenticatedCallback implements RemoteCallback {
    final ServiceConnectionListener owner;

    AuthenticatedCallback(ServiceConnectionListener paramServiceConnectionListener) {
        this.owner = paramServiceConnectionListener;
    }

    public void invoke(IInterface paramIInterface) throws RemoteException {
        ((ServiceCallback) paramIInterface).onAuthenticated();
    }
}
