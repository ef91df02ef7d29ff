package cn.galrifen.gzs.jwzs.service;

import android.os.IInterface;
import android.os.RemoteException;

import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.smack.SearchUser;

import java.util.List;

/**
 * Served across processes through CoreServiceStub, where each method is tied to a fixed
 * transaction code, not to its place in this file.
 */
public abstract interface CoreService2 extends IInterface
{
	/**
	 * 注册消息监听器
	 * @param callback
	 * @throws RemoteException
	 */
  public abstract void addMessageListener(ClientCallback callback)
    throws RemoteException;

  /**
   * 注销消息监听器
   * @param callback
   * @throws RemoteException
   */
  public abstract void removeMessageListener(ClientCallback callback)
    throws RemoteException;

  /**
   * 加入房间
   * @param uri
   * @throws RemoteException
   */
  public abstract void joinRoom(String uri)
    throws RemoteException;

 /**
  * 添加连接状态监听器
  * @param callback
  * @throws RemoteException
  */
  public abstract void addConnectionStatusCallback(ConnectionStatusCallback callback)
    throws RemoteException;

  /**
   * 删除连接状态监听器
   * @param callback
   * @throws RemoteException
   */
  public abstract void removeConnectionStatusCallback(ConnectionStatusCallback callback)
    throws RemoteException;

  /**
   * 注册连接监听器
   * @param callback
   * @throws RemoteException
   */
  public abstract void addConnectionListener(ServiceCallback callback)
    throws RemoteException;

  /**
   * 注销连接监听器
   * @param callback
   * @throws RemoteException
   */
  public abstract void removeConnectionListener(ServiceCallback callback)
    throws RemoteException;

  /**
   * 发消息
   * @param to 接收者
   * @param message 信息
   * @param mimeType 多种消息类型
   * @return
   * @throws RemoteException
   */
  public abstract Result sendMessage(String to, String message, String mimeType)
    throws RemoteException;

  /**
   * 订阅
   * @param jid
   * @param name
   * @throws RemoteException
   */
  public abstract void subscribeTo(String jid, String name)
    throws RemoteException;

  /**
   * 取消订阅
   * @param jid
   * @param name
   * @throws RemoteException
   */
  public abstract void unsubscribeFrom(String jid, String name)
    throws RemoteException;

  /**
   * 是否已连接
   * @return
   * @throws RemoteException
   */
  public abstract boolean isConnected()
    throws RemoteException;

  /**
   * 是否已登录
   * @return
   * @throws RemoteException
   */
  public abstract boolean isLoggedIn()
    throws RemoteException;

  /**
   * 重新连接
   * @throws RemoteException
   */
  public abstract void reconnect()
    throws RemoteException;

  /**
   * 连接
   * @throws RemoteException
   */
  public abstract void connect()
    throws RemoteException;

  /**
   * 断开连接
   * @throws RemoteException
   */
  public abstract void disconnect()
    throws RemoteException;

  /**
   * 注销
   * @throws RemoteException
   */
  public abstract void logout()
    throws RemoteException;

  /**
   * 得到当前登录的用户名
   * @return
   * @throws RemoteException
   */
  public abstract String getCurrentJid()
    throws RemoteException;

  /**
   * 更新信息
   * @param status
   * @param mood
   * @throws RemoteException
   */
  public abstract void updateProfile(String status, String mood)
    throws RemoteException;

  /**
   * 该用户是否拒绝接受
   * @param jid
   * @param isBlocked
   * @throws RemoteException
   */
  public abstract void blockUser(String jid, String isBlocked)
    throws RemoteException;

  /**
   * 同步联系人
   * @throws RemoteException
   */
  public abstract void syncContacts()
    throws RemoteException;

  /**
   * 加群成员
   * @param action
   * @param jids
   * @return
   * @throws RemoteException
   */
  public abstract int addGroupMembers(int action, String[] jids)
    throws RemoteException;

  /**
   * 获取登录的昵称
   * @return
   * @throws RemoteException
   */
  public abstract String getNickname()
    throws RemoteException;

  /**
   * 获取登录用户
   * @return
   * @throws RemoteException
   */
  public abstract User getLoginUser()
    throws RemoteException;

  /**
   * 添加用户
   * @param phone
   * @return
   * @throws RemoteException
   */
  public abstract int addUsers(String[] phone)
    throws RemoteException;

  /**
   * 注册
   * @param from
   * @param password
   * @return
   * @throws RemoteException
   */
  public abstract int register(String from, String password)
    throws RemoteException;

  /**
   * 获取在线好友
   * @return
   * @throws RemoteException
   */
  public abstract List getOnlineFriends()
    throws RemoteException;

  /**
   * 按JID查找用户
   * @param phone
   * @return
   */
  public abstract SearchUser searchUserByJid(String phone)
	throws RemoteException;
  
  /**
   * 按昵称查找用户
   * @param nick
   * @return
   * @throws RemoteException
   */
  public abstract SearchUser searchUserByName(String nick)
	throws RemoteException;
  
  /**
   * 添加用户
   * @param userFrom
   * @return
   * @throws RemoteException
   */
  public abstract int addUser(User userFrom)
	throws RemoteException;

  /**
   * 发请求
   * @param jid
   * @param nickname
   * @throws RemoteException
   */
  public abstract void requestFriend(String jid, String nickname)
	throws RemoteException;
  
  /**
   * 获取好友名字
   * @return
   * @throws RemoteException
   */
  public abstract List getContacts()
	throws RemoteException;
  
  /**
   * 删除好友
   * @param jid
   * @param nickname
   * @throws RemoteException
   */
  public abstract void deleteFriend(String jid, String nickname)
	throws RemoteException;
  
   /**
    * 查询未读消息
    * @return
    * @throws RemoteException
    */
  public abstract int getUnreadMessageCount()
	throws RemoteException; 
  
  /**
   * 查询未读消息
   * @param from
   * @param type
   * @return
   * @throws RemoteException
   */
  public abstract int queryUnread(String from, String type)
	throws RemoteException;
  
  /**
   * 得到好友状态
   * @param jid
   * @param type
   * @return
   * @throws RemoteException
   */
  public abstract int getFriendStatus(String jid, String type)
	throws RemoteException;
  
  /**
   * 得到服务器时间
   * @return
   * @throws RemoteException
   */
  public abstract long getServerTime()
	throws RemoteException;
}
