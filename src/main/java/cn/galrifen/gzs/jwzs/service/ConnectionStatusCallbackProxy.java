/*
 * Sends a status change to a remote callback as one blocking binder transaction and throws again
 * any exception the remote side reported.
 */
package cn.galrifen.gzs.jwzs.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of the status callback: the int and then the string, with code 1, as
 * ConnectionStatusCallbackStub reads them.
 */
class ConnectionStatusCallbackProxy implements ConnectionStatusCallback {
    private IBinder remote;

    ConnectionStatusCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public void onStatusChanged(int status, String message) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.galrifen.gzs.jwzs.service.IConnectionStatusCallback");
            // The order of the writes is the format the receiver reads: the token first, then the
            // status, then the message.
            data.writeInt(status);
            data.writeString(message);
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            // The parcels are recycled in finally, so they return to the pool even when the call
            // fails.
            reply.recycle();
            data.recycle();
        }
    }
}
