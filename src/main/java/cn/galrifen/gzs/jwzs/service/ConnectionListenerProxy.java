/*
 * Turns each connection event into a blocking binder call on the remote listener. Every call goes
 * through send, which writes the interface token and an optional int, waits for the reply and
 * throws again any exception the remote side reported.
 */
package cn.galrifen.gzs.jwzs.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of the connection listener, with the codes 1 to 7 that ConnectionListenerStub
 * reads; the int argument, where there is one, follows the descriptor.
 */
class ConnectionListenerProxy implements ServiceCallback {
    private IBinder remote;

    ConnectionListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    /**
     * A null arg sends only the descriptor. The receiving side must read the same layout for each
     * code, so a change to a code or argument here needs the same change there.
     */
    private void send(int code, Integer arg) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.galrifen.gzs.jwzs.service.IConnectionListener");
            if (arg != null)
                data.writeInt(arg);
            // Flag 0 makes the call wait until the remote listener returns.
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    public void onConnected() throws RemoteException {
        send(1, null);
    }

    public void onAuthenticated() throws RemoteException {
        send(2, null);
    }

    public void onConnectionClosed() throws RemoteException {
        send(3, null);
    }

    public void onConnectionError(int code) throws RemoteException {
        send(4, code);
    }

    public void onReconnecting(int seconds) throws RemoteException {
        send(5, seconds);
    }

    public void onReconnected() throws RemoteException {
        send(6, null);
    }

    public void onReconnectFailed(int code) throws RemoteException {
        send(7, code);
    }
}
