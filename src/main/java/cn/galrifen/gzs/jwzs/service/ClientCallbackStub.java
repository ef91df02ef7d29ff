/*
 * Receiving side of ClientCallback. The constructor registers this Binder under the interface
 * descriptor, and asInterface returns either the same-process object or a ClientCallbackProxy
 * around a remote binder. onTransact turns code 1 into a call to the subclass's onEvent.
 */
package cn.galrifen.gzs.jwzs.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ClientCallbackStub
        extends Binder implements ClientCallback {

    public ClientCallbackStub() {
        attachInterface(this, "cn.galrifen.gzs.jwzs.service.IClientCallBack");
    }

    public static ClientCallback asInterface(IBinder binder) {
        if (binder == null)
            return null;
        // The local lookup succeeds only for a binder created in this process under the same
        // descriptor, which avoids a proxy round-trip.
        IInterface callback = binder.queryLocalInterface("cn.galrifen.gzs.jwzs.service.IClientCallBack");
        if ((callback != null) && (callback instanceof ClientCallback)) {
            return (ClientCallback) callback;
        }
        return new ClientCallbackProxy(binder);
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean result = true;
        switch (code) {
            case 1:
                // Rejects a parcel whose token differs from the descriptor that the proxy writes.
                data.enforceInterface("cn.galrifen.gzs.jwzs.service.IClientCallBack");
                onEvent();
                reply.writeNoException();
                break;
            // Replies with the descriptor string; any other code goes to Binder's default
            // handling.
            case 1598968902:
                reply.writeString("cn.galrifen.gzs.jwzs.service.IClientCallBack");
                break;
            default:
                result = super.onTransact(code, data, reply, flags);
        }

        return result;
    }
}
