/*
 * Server side of the core service interface. A concrete service extends this stub, and each
 * incoming transaction is dispatched by code in onTransact: the stub checks the descriptor, reads
 * the arguments in the order the sender wrote them, calls the matching CoreService2 method and
 * writes the exception header followed by any result. asInterface lets the other side get either
 * the in-process object or a CoreServiceProxy wrapping a remote binder. Callback arguments arrive
 * as binders and are turned back into typed callbacks through the stubs of their own interfaces.
 */
package cn.galrifen.gzs.jwzs.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.smack.SearchUser;

import java.util.List;

public abstract class CoreServiceStub extends Binder
  implements CoreService2
{
  public CoreServiceStub()
  {
    // The same descriptor string is what every enforceInterface call below checks against.
    attachInterface(this, "cn.galrifen.gzs.jwzs.service.ICoreService");
  }

  public static CoreService2 asInterface(IBinder obj)
  {
    if (obj == null)
      return null;
    // A local hit means caller and service share a process, so calls go straight to the object
    // without parceling.
    IInterface iin = obj.queryLocalInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
    if ((iin != null) && ((iin instanceof CoreService2)))
      return (CoreService2)iin;
    return new CoreServiceProxy(obj);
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
    // The codes do not follow the declaration order of CoreService2: 1 is
    // removeConnectionStatusCallback and 36 is getServerTime, so a sender must use exactly these
    // numbers.
    switch (code)
    {
    default:
      return super.onTransact(code, data, reply, flags);
    // Binder's descriptor query, answered with the interface name.
    case 1598968902:
      reply.writeString("cn.galrifen.gzs.jwzs.service.ICoreService");
      return true;
    case 1:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      // The callback arrives as a strong binder; the matching stub's asInterface gives a typed
      // object, the real one when in-process, and a null binder yields null.
      removeConnectionStatusCallback(ConnectionStatusCallbackStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 2:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      addConnectionStatusCallback(ConnectionStatusCallbackStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 3:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      addMessageListener(ClientCallbackStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 4:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      removeMessageListener(ClientCallbackStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 5:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      subscribeTo(data.readString(), data.readString());
      reply.writeNoException();
      return true;
    case 6:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      boolean _result = isConnected();
      reply.writeNoException();
      // Booleans travel as an int, 1 for true and 0 for false; the exception header is written
      // first so the reader consumes it before the value.
      reply.writeInt(_result ? 1 : 0);
      return true;
    case 7:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      unsubscribeFrom(data.readString(), data.readString());
      reply.writeNoException();
      return true;
    case 8:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      // Strings are read in the order the sender wrote them; swapping the reads would swap from
      // and type.
      int _result1 = queryUnread(data.readString(), data.readString());
      reply.writeNoException();
      reply.writeInt(_result1);
      return true;
    case 9:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      requestFriend(data.readString(), data.readString());
      reply.writeNoException();
      return true;
    case 10:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      connect();
      reply.writeNoException();
      return true;
    case 11:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      joinRoom(data.readString());
      reply.writeNoException();
      return true;
    case 12:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      disconnect();
      reply.writeNoException();
      return true;
    case 13:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      updateProfile(data.readString(), data.readString());
      reply.writeNoException();
      return true;
    case 14:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      blockUser(data.readString(), data.readString());
      reply.writeNoException();
      return true;
    case 15:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      deleteFriend(data.readString(), data.readString());
      reply.writeNoException();
      return true;
    case 16:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      boolean _result2 = isLoggedIn();
      reply.writeNoException();
      reply.writeInt(_result2 ? 1 : 0);
      return true;
    case 17:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      reconnect();
      reply.writeNoException();
      return true;
    case 18:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      logout();
      reply.writeNoException();
      return true;
    case 19:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      String _result3 = getCurrentJid();
      reply.writeNoException();
      reply.writeString(_result3);
      return true;
    case 20:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      String _result4 = getNickname();
      reply.writeNoException();
      reply.writeString(_result4);
      return true;
    case 21:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      User _result5 = getLoginUser();
      reply.writeNoException();
      // Nullable parcelables carry a marker int: 1 followed by the object's fields, or 0 alone for
      // null, so the reader knows whether to unparcel anything.
      if (_result5 != null)
      {
        reply.writeInt(1);
        _result5.writeToParcel(reply, 1);
      }
      else
      {
        reply.writeInt(0);
      }
      return true;
    case 22:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      syncContacts();
      reply.writeNoException();
      return true;
    case 23:
    	 data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
         int _arg0 = data.readInt();
         // createStringArray reads a length-prefixed array; a negative length gives null, which is
         // passed on to addGroupMembers as is.
         String[] _arg1 = data.createStringArray();
         int _result13 = addGroupMembers(_arg0, _arg1);
         reply.writeNoException();
         reply.writeInt(_result13);
      return true;
    case 24:
    	data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
        List _result12 = getContacts();
        reply.writeNoException();
        // The returned list is written as a list of strings, so the reader must use the matching
        // string-list read.
        reply.writeStringList(_result12);
      return true;
    case 25:
    	data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
        String[] _arg01 = data.createStringArray();
        int _result14 = addUsers(_arg01);
        reply.writeNoException();
        reply.writeInt(_result14);
      return true;
    case 26:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      // Mirror of the marker scheme: a 0 marker passes null to addUser, otherwise User.CREATOR
      // rebuilds the user from the bytes that follow.
      User _arg2 = data.readInt() != 0 ? (User)User.CREATOR.createFromParcel(data) : null;
      int _result15 = addUser(_arg2);
      reply.writeNoException();
      reply.writeInt(_result15);
      return true;
    case 27:
    	data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
        List _result11 = getOnlineFriends();
        reply.writeNoException();
        reply.writeStringList(_result11);
      return true;
    case 28:
    	data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
        String _arg10 = data.readString();
        String _arg11 = data.readString();
        int _result16 = getFriendStatus(_arg10, _arg11);
        reply.writeNoException();
        reply.writeInt(_result16);
      return true;
    case 29:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      String _arg3 = data.readString();
      String _arg4 = data.readString();
      String _arg5 = data.readString();
      // Arguments map in read order to recipient, message body and mime type.
      Result _result6 = sendMessage(_arg3, _arg4, _arg5);
      reply.writeNoException();
      if (_result6 != null)
      {
        reply.writeInt(1);
        _result6.writeToParcel(reply, 1);
      }
      else
      {
        reply.writeInt(0);
      }
      return true;
    case 30:
    	data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
        String _arg6 = data.readString();
        SearchUser _result8 = searchUserByJid(_arg6);
        reply.writeNoException();
        // Same marker scheme as the user result: 1 plus fields, or 0 when no user was found.
        if (_result8 != null)
        {
          reply.writeInt(1);
          _result8.writeToParcel(reply, 1);
        }
        else
        {
          reply.writeInt(0);
        }
    	
      return true;
    case 31:
    	data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
        String _arg7 = data.readString();
        String _arg8 = data.readString();
        int _result7 = register(_arg7, _arg8);
        reply.writeNoException();
        reply.writeInt(_result7);
      return true;
    case 32:
      data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
      String _arg12 = data.readString();
      SearchUser _result10 = searchUserByName(_arg12);
      reply.writeNoException();
      if (_result10 != null)
      {
        reply.writeInt(1);
        _result10.writeToParcel(reply, 1);
      }
      else
      {
        reply.writeInt(0);
      }
      return true;
    case 33:
    	data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
        int _result9 = getUnreadMessageCount();
        reply.writeNoException();
        reply.writeInt(_result9);
      return true;
    case 34:
    	 data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
         // Connection listeners are rebuilt through ConnectionListenerStub.asInterface, just as
         // status callbacks use their own stub.
         addConnectionListener(ConnectionListenerStub.asInterface(data.readStrongBinder()));
         reply.writeNoException();
      return true;
    case 35:
    	data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
        removeConnectionListener(ConnectionListenerStub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
      return true;
    case 36:
    	data.enforceInterface("cn.galrifen.gzs.jwzs.service.ICoreService");
        long _result17 = getServerTime();
        reply.writeNoException();
        // The server time is written as a long, so the reader must use readLong to keep the reply
        // in step.
        reply.writeLong(_result17);
      return true;
    }
    
  }
}
