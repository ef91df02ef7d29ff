/*
 * Declares one Binder callback that reports a connection status code with a message.
 */
package cn.galrifen.gzs.jwzs.service;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface ConnectionStatusCallback extends IInterface
{
  public abstract void onStatusChanged(int status, String message)
    throws RemoteException;
}
