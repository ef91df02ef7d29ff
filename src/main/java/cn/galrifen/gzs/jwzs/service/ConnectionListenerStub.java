/*
 * Receives connection-event callbacks over Binder. A local object extends this stub, and
 * onTransact turns each incoming call code into one ServiceCallback method. The error,
 * reconnecting and reconnect-failed events also read one int argument. asInterface is the entry
 * point for the side holding a binder: it returns the local object when one is registered in this
 * process, and otherwise a ConnectionListenerProxy around the binder.
 */
package cn.galrifen.gzs.jwzs.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ConnectionListenerStub extends Binder
  implements ServiceCallback
{
  public ConnectionListenerStub()
  {
    // Registering under this descriptor is what lets queryLocalInterface in asInterface find this
    // object directly when caller and stub share a process.
    attachInterface(this, "cn.galrifen.gzs.jwzs.service.IConnectionListener");
  }

  public static ServiceCallback asInterface(IBinder obj)
  {
    if (obj == null)
      return null;
    IInterface iin = obj.queryLocalInterface("cn.galrifen.gzs.jwzs.service.IConnectionListener");
    if ((iin != null) && ((iin instanceof ServiceCallback)))
      return (ServiceCallback)iin;
    // A binder with no local object under this descriptor is wrapped in a proxy that forwards each
    // call.
    return new ConnectionListenerProxy(obj);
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
    // Binder's descriptor query: answering it lets the framework confirm which interface this
    // object serves.
    case 1598968902:
      reply.writeString("cn.galrifen.gzs.jwzs.service.IConnectionListener");
      return true;
    case 1:
      // Each call checks the descriptor the caller wrote, runs the handler, then writes an empty
      // exception header so the caller's reply reads as success.
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.IConnectionListener");
      onConnected();
      reply.writeNoException();
      return true;
    case 2:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.IConnectionListener");
      onAuthenticated();
      reply.writeNoException();
      return true;
    case 3:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.IConnectionListener");
      onConnectionClosed();
      reply.writeNoException();
      return true;
    case 4:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.IConnectionListener");
      onConnectionError(data.readInt());
      reply.writeNoException();
      return true;
    case 5:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.IConnectionListener");
      onReconnecting(data.readInt());
      reply.writeNoException();
      return true;
    case 6:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.IConnectionListener");
      onReconnected();
      reply.writeNoException();
      return true;
    // Code 7 leaves the switch into the block below; default already returned, so only code 7
    // reaches it.
    case 7:
    }
    data.enforceInterface("cn.galrifen.gzs.jwzs.service.IConnectionListener");
    onReconnectFailed(data.readInt());
    reply.writeNoException();
    return true;
  }
}
