/*
 * Binder interface with a single event call, which can fail with RemoteException across processes.
 */
package cn.galrifen.gzs.jwzs.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface ClientCallback
        extends IInterface {
    void onEvent()
            throws RemoteException;
}
