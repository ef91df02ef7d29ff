/*
 * Notifies one ServiceCallback listener that the XMPP connection has authenticated.
 * ServiceConnectionListener creates it and hands it to the service's broadcast.
 */
package cn.galrifen.gzs.jwzs.service;

import android.os.IInterface;
import android.os.RemoteException;

class AuthenticatedCallback implements RemoteCallback {
    final ServiceConnectionListener owner;

    AuthenticatedCallback(ServiceConnectionListener owner) {
        this.owner = owner;
    }

    public void invoke(IInterface callback) throws RemoteException {
        ((ServiceCallback) callback).onAuthenticated();
    }
}
