/*
 * Reports a connection closed by an error to one ServiceCallback listener. It always sends code 0,
 * because the Smack exception is not forwarded.
 */
package cn.galrifen.gzs.jwzs.service;

import android.os.IInterface;
import android.os.RemoteException;

class ConnectionErrorCallback implements RemoteCallback {
    final ServiceConnectionListener owner;

    ConnectionErrorCallback(ServiceConnectionListener owner) {
        this.owner = owner;
    }

    public void invoke(IInterface callback) throws RemoteException {
        ((ServiceCallback) callback).onConnectionError(0);
    }
}
