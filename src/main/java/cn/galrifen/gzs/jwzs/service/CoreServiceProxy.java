/*
 * Turns every CoreService2 call into one synchronous binder transaction on the remote IBinder,
 * numbered by the method's code. A request overload starts the Parcel with the interface token and
 * then writes string or callback arguments, and transact sends it and returns the reply once any
 * remote exception has been rethrown. Small readers then take one typed value from the reply: an
 * int, a string, a string list or a marked Parcelable. The request Parcel is recycled inside
 * transact, and the reply by whichever method reads it.
 */
package cn.galrifen.gzs.jwzs.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.smack.SearchUser;

import java.util.List;

/**
 * Sending side of the core service for callers in another process. Each method writes its
 * arguments in the order CoreServiceStub reads them and sends them with the stub's code.
 */
class CoreServiceProxy implements CoreService2 {
    /**
     * Written first in every request as the interface token; the receiving side must expect this
     * exact string.
     */
    private static final String DESCRIPTOR = "cn.galrifen.gzs.jwzs.service.ICoreService";
    /**
     * Binder of the service in the other process; every method goes through it.
     */
    private IBinder remote;

    CoreServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    /**
     * With no arguments only the token is written, which is how the parameterless calls and the
     * int/array/User calls begin their Parcel.
     */
    private Parcel request(String... args) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        for (String arg : args)
            data.writeString(arg);
        return data;
    }

    /**
     * A null callback is sent as a null binder rather than skipped, so the receiving side still
     * finds a binder slot after the token.
     */
    private Parcel request(IInterface callback) {
        Parcel data = request();
        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        return data;
    }

    /** Sends data and returns the reply past its exception marker; the caller recycles the reply. */
    private Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes this a two-way call that blocks until the other process has written its
            // reply.
            this.remote.transact(code, data, reply, 0);
            // Must run before any value is read, because the reply starts with the exception
            // header; a remote failure is rethrown here as an exception in this process.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            // The reply is recycled here only on failure; on success the caller owns it and
            // recycles it after reading.
            reply.recycle();
            throw e;
        } finally {
            // The request is spent once sent, so it is recycled on every path, success or failure.
            data.recycle();
        }
    }

    private void call(int code, Parcel data) throws RemoteException {
        transact(code, data).recycle();
    }

    private int callInt(int code, Parcel data) throws RemoteException {
        Parcel reply = transact(code, data);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    private String callString(int code, Parcel data) throws RemoteException {
        Parcel reply = transact(code, data);
        try {
            return reply.readString();
        } finally {
            reply.recycle();
        }
    }

    private List callList(int code, Parcel data) throws RemoteException {
        Parcel reply = transact(code, data);
        try {
            // Yields null rather than an empty list if the other side wrote a null list.
            return reply.createStringArrayList();
        } finally {
            reply.recycle();
        }
    }

    /** Reads the 1/0 marker and then the object, as the stub writes it. */
    private Object callParcelable(int code, Parcel data, android.os.Parcelable.Creator creator) throws RemoteException {
        Parcel reply = transact(code, data);
        try {
            // For example, a reply holding 0 gives null without touching the creator; 1 lets the
            // creator read the object's fields that follow.
            return reply.readInt() != 0 ? creator.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
        }
    }

    public void removeConnectionStatusCallback(ConnectionStatusCallback callback) throws RemoteException {
        call(1, request(callback));
    }

    public void addConnectionStatusCallback(ConnectionStatusCallback callback) throws RemoteException {
        call(2, request(callback));
    }

    public void addMessageListener(ClientCallback callback) throws RemoteException {
        call(3, request(callback));
    }

    public void removeMessageListener(ClientCallback callback) throws RemoteException {
        call(4, request(callback));
    }

    public void subscribeTo(String jid, String name) throws RemoteException {
        call(5, request(jid, name));
    }

    public boolean isConnected() throws RemoteException {
        // Booleans travel as ints, so any nonzero reply means true.
        return callInt(6, request()) != 0;
    }

    public void unsubscribeFrom(String jid, String name) throws RemoteException {
        call(7, request(jid, name));
    }

    public int queryUnread(String from, String type) throws RemoteException {
        return callInt(8, request(from, type));
    }

    public void requestFriend(String jid, String nickname) throws RemoteException {
        call(9, request(jid, nickname));
    }

    public void connect() throws RemoteException {
        call(10, request());
    }

    public void joinRoom(String uri) throws RemoteException {
        call(11, request(uri));
    }

    public void disconnect() throws RemoteException {
        call(12, request());
    }

    public void updateProfile(String status, String mood) throws RemoteException {
        call(13, request(status, mood));
    }

    public void blockUser(String jid, String isBlocked) throws RemoteException {
        call(14, request(jid, isBlocked));
    }

    public void deleteFriend(String jid, String nickname) throws RemoteException {
        call(15, request(jid, nickname));
    }

    public boolean isLoggedIn() throws RemoteException {
        return callInt(16, request()) != 0;
    }

    public void reconnect() throws RemoteException {
        call(17, request());
    }

    public void logout() throws RemoteException {
        call(18, request());
    }

    public String getCurrentJid() throws RemoteException {
        return callString(19, request());
    }

    public String getNickname() throws RemoteException {
        return callString(20, request());
    }

    public User getLoginUser() throws RemoteException {
        return (User) callParcelable(21, request(), User.CREATOR);
    }

    public void syncContacts() throws RemoteException {
        call(22, request());
    }

    public int addGroupMembers(int action, String[] jids) throws RemoteException {
        // Order after the token: the action int, then the array, which the other side must read in
        // the same order.
        Parcel data = request();
        data.writeInt(action);
        data.writeStringArray(jids);
        return callInt(23, data);
    }

    public List getContacts() throws RemoteException {
        return callList(24, request());
    }

    public int addUsers(String[] phone) throws RemoteException {
        Parcel data = request();
        data.writeStringArray(phone);
        return callInt(25, data);
    }

    public int addUser(User userFrom) throws RemoteException {
        // Same 1/0 marker as callParcelable, in the sending direction: a null user writes only 0,
        // a present user writes 1 and then its fields.
        Parcel data = request();
        if (userFrom != null) {
            data.writeInt(1);
            userFrom.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
        return callInt(26, data);
    }

    public List getOnlineFriends() throws RemoteException {
        return callList(27, request());
    }

    public int getFriendStatus(String jid, String type) throws RemoteException {
        return callInt(28, request(jid, type));
    }

    public Result sendMessage(String to, String message, String mimeType) throws RemoteException {
        return (Result) callParcelable(29, request(to, message, mimeType), Result.CREATOR);
    }

    public SearchUser searchUserByJid(String phone) throws RemoteException {
        return (SearchUser) callParcelable(30, request(phone), SearchUser.CREATOR);
    }

    public int register(String from, String password) throws RemoteException {
        return callInt(31, request(from, password));
    }

    public SearchUser searchUserByName(String nick) throws RemoteException {
        return (SearchUser) callParcelable(32, request(nick), SearchUser.CREATOR);
    }

    public int getUnreadMessageCount() throws RemoteException {
        return callInt(33, request());
    }

    public void addConnectionListener(ServiceCallback callback) throws RemoteException {
        call(34, request(callback));
    }

    public void removeConnectionListener(ServiceCallback callback) throws RemoteException {
        call(35, request(callback));
    }

    public long getServerTime() throws RemoteException {
        // A long fits none of the typed readers, so this method reads and recycles the reply
        // itself.
        Parcel reply = transact(36, request());
        try {
            return reply.readLong();
        } finally {
            reply.recycle();
        }
    }
}
