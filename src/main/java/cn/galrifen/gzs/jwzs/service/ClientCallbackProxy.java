/*
 * Client-side Binder proxy for ClientCallback. onEvent sends an empty call under the interface
 * token as code 1, waits for the reply, and rethrows any exception that the reply carries.
 * ClientCallbackStub.asInterface creates it for binders that live in another process.
 */
package cn.galrifen.gzs.jwzs.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ClientCallbackProxy
        implements ClientCallback {
    private IBinder remote;

    ClientCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public void onEvent()
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.galrifen.gzs.jwzs.service.IClientCallBack");
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
