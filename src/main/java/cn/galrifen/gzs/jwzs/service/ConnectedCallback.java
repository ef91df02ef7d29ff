/*
 * Notifies one ServiceCallback listener that the XMPP connection was established.
 * ServiceConnectionListener passes it to the service's broadcast.
 */
package cn.galrifen.gzs.jwzs.service;

import android.os.IInterface;
import android.os.RemoteException;

class ConnectedCallback implements RemoteCallback {
    final ServiceConnectionListener owner;

    ConnectedCallback(ServiceConnectionListener owner) {
        this.owner = owner;
    }

    public void invoke(IInterface callback) throws RemoteException {
        ((ServiceCallback) callback).onConnected();
    }
}
