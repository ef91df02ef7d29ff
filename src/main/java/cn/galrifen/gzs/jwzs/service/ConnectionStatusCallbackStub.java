/*
 * Server side of the status callback. asInterface returns the local object in-process or a
 * ConnectionStatusCallbackProxy across processes, and onTransact unpacks call code 1 into
 * onStatusChanged.
 */
package cn.galrifen.gzs.jwzs.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ConnectionStatusCallbackStub extends Binder
  implements ConnectionStatusCallback
{
  public ConnectionStatusCallbackStub()
  {
    // Lets asInterface hand back this object itself when the caller shares the process.
    attachInterface(this, "cn.galrifen.gzs.jwzs.service.IConnectionStatusCallback");
  }

  public static ConnectionStatusCallback asInterface(IBinder obj)
  {
    if (obj == null)
      return null;
    IInterface iin = obj.queryLocalInterface("cn.galrifen.gzs.jwzs.service.IConnectionStatusCallback");
    if ((iin != null) && ((iin instanceof ConnectionStatusCallback)))
      return (ConnectionStatusCallback)iin;
    return new ConnectionStatusCallbackProxy(obj);
  }

  @Override
  public IBinder asBinder()
  {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default:
      return super.onTransact(code, data, reply, flags);
    case 1598968902:
      reply.writeString("cn.galrifen.gzs.jwzs.service.IConnectionStatusCallback");
      return true;
    // Code 1 falls out of the switch into the block below, which reads the status int before the
    // message string, the order the sender must write them.
    case 1:
    }
    data.enforceInterface("cn.galrifen.gzs.jwzs.service.IConnectionStatusCallback");
    onStatusChanged(data.readInt(), data.readString());
    reply.writeNoException();
    return true;
  }
}
