/*
 * Tells one ServiceCallback listener that the XMPP connection was re-established.
 * ServiceConnectionListener passes it to the broadcast.
 */
package cn.galrifen.gzs.jwzs.service;

import android.os.IInterface;
import android.os.RemoteException;

class ReconnectedCallback implements RemoteCallback {
    final ServiceConnectionListener owner;

    ReconnectedCallback(ServiceConnectionListener owner) {
        this.owner = owner;
    }

    public void invoke(IInterface callback) throws RemoteException {
        ((ServiceCallback) callback).onReconnected();
    }
}
