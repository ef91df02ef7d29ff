/*
 * Tells one ServiceCallback listener that a reconnect attempt is pending. It carries the delay in
 * seconds from Smack's reconnectingIn event.
 */
package cn.galrifen.gzs.jwzs.service;

import android.os.IInterface;
import android.os.RemoteException;

class ReconnectingCallback implements RemoteCallback {
    private final int delay;
    final ServiceConnectionListener owner;

    ReconnectingCallback(ServiceConnectionListener owner, int delay) {
        this.owner = owner;
        this.delay = delay;
    }

    public void invoke(IInterface callback) throws RemoteException {
        ((ServiceCallback) callback).onReconnecting(this.delay);
    }
}
