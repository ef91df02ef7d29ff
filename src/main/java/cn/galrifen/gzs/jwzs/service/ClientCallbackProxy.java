package cn.galrifen.gzs.jwzs.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side. Flags 0 make onEvent block until the remote side replies.
 */
class ClientCallbackProxy
        implements ClientCallback {
    private IBinder remote;

    ClientCallbackProxy(IBinder paramIBinder) {
        this.remote = paramIBinder;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public void onEvent()
            throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("cn.galrifen.gzs.jwzs.service.IClientCallBack");
            this.remote.transact(1, localParcel1, localParcel2, 0);
            // Rethrows here an exception that the remote onEvent wrote into the reply.
            localParcel2.readException();
        } finally {
            // Both parcels are recycled even when transact throws.
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }
}
