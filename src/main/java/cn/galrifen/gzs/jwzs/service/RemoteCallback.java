/*
 * Action run against each registered listener when the service broadcasts a connection event.
 */
package cn.galrifen.gzs.jwzs.service;

import android.os.IInterface;
import android.os.RemoteException;

interface RemoteCallback {
    void invoke(IInterface callback) throws RemoteException;
}
