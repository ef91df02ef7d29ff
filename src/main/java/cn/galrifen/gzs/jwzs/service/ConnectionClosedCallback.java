/*
 * Notifies one ServiceCallback listener that the XMPP connection closed normally.
 * ServiceConnectionListener passes it to the service's broadcast.
 */
package cn.galrifen.gzs.jwzs.service;

import android.os.IInterface;
import android.os.RemoteException;

class ConnectionClosedCallback implements RemoteCallback {
    final ServiceConnectionListener owner;

    ConnectionClosedCallback(ServiceConnectionListener owner) {
        this.owner = owner;
    }

    public void invoke(IInterface callback) throws RemoteException {
        ((ServiceCallback) callback).onConnectionClosed();
    }
}
