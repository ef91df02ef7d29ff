/*
 * Runs the app's XMPP session as a sticky, bindable Android service. It logs in on a background
 * thread, sends presence, keeps the roster in step, routes sent and received messages, and reacts
 * to network and activity-lifecycle changes. onCreate sets up the shared pieces and registers for
 * network-change and login-conflict broadcasts: the connection manager singleton, account
 * preferences, message store and connection listener. onDestroy undoes those registrations and
 * disconnects. connectAndLogin does the blocking work in a fixed order: connect, log in, save
 * credentials, create the message and roster managers, send presence, then sync the roster. Status
 * changes reach bound clients through RemoteCallbackList broadcasts.
 */
package cn.galrifen.gzs.jwzs.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.activity.ActDialog;
import cn.galrifen.gzs.jwzs.activity.NavActivity;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.app.ConnectivityListener;
import cn.galrifen.gzs.jwzs.db.MessageDao;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.exception.WrappedException;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.NetworkUtil;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.manager.ConnectionManager;
import cn.galrifen.gzs.jwzs.manager.MessageManager;
import cn.galrifen.gzs.jwzs.manager.MessageType;
import cn.galrifen.gzs.jwzs.manager.RosterManager;

import java.util.HashSet;
import java.util.List;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.carbons.CarbonManager;
import org.jivesoftware.smackx.time.packet.Time;

/**
 * Xmpp客户端连接服务，是消息通知、消息发送的核心
 */
public class CoreService extends MessageNotificationService implements
		ConnectivityListener
{
	static final String TAG2 = CoreService.class.getName();
	/**
	 * Set by onBind and onRebind from the binding intent's action.
	 */
	private boolean isLoginAction;
	/**
	 * Stays null until the first connectAndLogin; isLoggedIn treats a null connection as logged
	 * out.
	 */
	XMPPConnection connection;
	ConnectionManager xmppManager;
	ConnectionListener connectionListener;
	private SmackAndroid smackAndroid;
	String packageName;
	private ActivityManager activityManager;
	MediaPlayer mediaPlayer;
	AccountManager accountPrefs;
	/**
	 * Lists of remote callbacks from bound clients; each is killed in onDestroy.
	 */
	final RemoteCallbackList messageCallbacks = new RemoteCallbackList();
	final RemoteCallbackList statusCallbacks = new RemoteCallbackList();
	final RemoteCallbackList connectionCallbacks = new RemoteCallbackList();
	/**
	 * While this is set, startConnect ignores new login requests; disconnect interrupts the thread
	 * and clears the field.
	 */
	Thread connectThread;
	Handler mainHandler = new Handler();
	/**
	 * Data strings of binding intents, added on bind and rebind and removed on unbind.
	 */
	HashSet activeDataUris = new HashSet();
	MessageManager chatManager;
	RosterManager rosterManager;
	MessageDao database;
	
	//注册被T后登录的广播
	private BroadcastReceiver conflictReceiver = new ConflictReceiver(this);

	final CoreServiceStub binder = new CoreServiceBinder(this);
	long lastCheckTime = 0L;

	/**
	 * Calls the callback once for each registered item between beginBroadcast and finishBroadcast,
	 * which must always be paired. A RemoteException from a dead client is ignored so the
	 * remaining clients are still called.
	 */
	public void broadcastToListeners(RemoteCallbackList callbacks,
			RemoteCallback callback) {
		int i = callbacks.beginBroadcast();
		for (int j = 0;; j++) {
			if (j >= i) {
				callbacks.finishBroadcast();
				return;
			}
			try {
				callback.invoke(callbacks
						.getBroadcastItem(j));
			} catch (RemoteException e) {
			}
		}
	}

	/**
	 * 删除好友接口
	 * @param jid
	 */
	public void removeRosterEntry(String jid)
	{
		try {
			// rosterManager is only created after a successful login, so this needs a logged-in
			// session. Failures are shown as a toast and logged, not rethrown.
			this.rosterManager.removeRosterItem2(jid);
		} catch (WrappedException e) {
			ToastUtil.showToast(CoreService.this, e.getMessage());
			Logger.error("exception in removeRosterItem(): "
							+ e.getMessage());
		}
	}

	/**
	 * 将好友移动到其他组中
	 */
	public void moveRosterItemToGroup2(String user, String from) {
		try {
			this.rosterManager.moveRosterItem(user, from);
		} catch (WrappedException e) {
			ToastUtil.showToast(CoreService.this, e.getMessage());
			Logger.error("exception in moveRosterItemToGroup(): "
					+ e.getMessage());
		}
	}

	/** 服务端有新消息通知 */
	public void onNewMessage(final String from, final String message, MessageType type)
	{
		Logger.info("新消息通知 from:"+from + " message:"+message);
		// 在主线程中处理新消息
		mainHandler.post(new RingtoneRunnable(this, from, message, type));
	}
	
	/**
	 * 根据指定的JID查询在通讯录中的最终显示名，以Name为主
	 * 
	 * @param jid
	 * @return 显示名，没有时返回null
	 */
	public String getContactName(String jid) {
        // A missing entry and an entry with a null or empty name both give null. For example, an
        // entry named "" returns null rather than an empty string.
        final Roster roster = ConnectionManager.getInstance().requireConnection().getRoster();
        return roster.getEntry(jid) != null
                && roster.getEntry(jid).getName() != null
                && roster.getEntry(jid).getName().length() > 0 ?
                roster.getEntry(jid).getName() :
                null; 
    } 
	
	//更新好友备注
	public void renameRosterItem2(String user, String newName) {
		try {
			this.rosterManager.renameRosterItem(user, newName);
		} catch (WrappedException e) {
			ToastUtil.showToast(CoreService.this, e.getMessage());
			Logger.error("exception in renameRosterItem(): "
					+ e.getMessage());
		}
	}

	//网络状态变化时尝试重新登录
	@Override
	public void onConnectivityChanged() {
		Logger.warn("网络状态发生改变!");
        // Network type 0 is treated as no network, the same test connectAndLogin uses.
        if (NetworkUtil.getNetworkType(this) == 0) {
            Logger.warn("没有网络返回");
        } else if (this.isLoggedIn()) {
        	Logger.warn("已登录返回");
        } else {
        	String username = this.accountPrefs.getUsername();
            String password = this.accountPrefs.getPassword();
            //  假如用户名密码都不为空，并且设置为重连，则重新登陆
            if ((!TextUtils.isEmpty(username)) && (!TextUtils.isEmpty(password)) && PreferenceUtil.getBoolean(this, "reconnect", true)) {
            	this.startConnect(username, password);
            }
        }
	}

	/**
	 * 获得Binder对象
	 */
	public CoreServiceStub configureLed() {
		// Returns the same binder instance that onBind hands to clients.
		return this.binder;
	}
	
	/**
	 * State codes sent from this class are 0 (already logged in), -1 (no network) and 2 (logout).
	 */
	void broadcastStatus(int state, String info) {
		int N = messageCallbacks.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				// Every item registered in messageCallbacks must be a ConnectionStatusCallback,
				// because each one is cast here.
				ConnectionStatusCallback cb = (ConnectionStatusCallback) messageCallbacks.getBroadcastItem(i);
				cb.onStatusChanged(state, info);
			} catch (RemoteException e) {
				// The RemoteCallbackList will take care of removing
				// the dead object for us.
			}
		}
		messageCallbacks.finishBroadcast();
	}

	/**
	 * 前台服务，将服运行在前台优先级
	 */
	public void showForegroundNotification(String message) {
		// Does nothing unless the "foregroundService" preference is true, which is off by default.
		// The current user must be set, since its names are read.
		if (PreferenceUtil.getBoolean(CoreService.this, "foregroundService", false)) {
			User user = ((AppContext)getApplication()).getCurrentUser();
			// The real name is shown when present; otherwise the username is used.
			String str = TextUtils.isEmpty(user.getRealName())?user.getUsername():user.getRealName();
			Intent notificationIntent = new Intent(CoreService.this, NavActivity.class);
			// Tapping the ongoing notification brings NavActivity forward and clears the
			// activities above it.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(CoreService.this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification = new NotificationCompat.Builder(
                		CoreService.this)
		                .setLargeIcon(
		                    BitmapFactory.decodeResource(
		                            CoreService.this.getResources(),
		                            R.drawable.logo)) 
                    .setSmallIcon(R.drawable.logo)
                    .setTicker(str)
                    .setOnlyAlertOnce(true)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setContentIntent(contentIntent)
                    .setContentTitle(EmojiUtils.stripAtSuffix(str))
                    .setContentText(message)
                    .build(); 
	        CoreService.this.startForeground(startFlag, notification);
		}
	}

	//重命名好友分组
	public void renameRosterGroup(String group, String newGroup) {
		try {
			// A lost connection is reported with a toast and a log entry instead of being thrown.
			this.rosterManager.renameGroup(group, newGroup);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
			ToastUtil.showToast(CoreService.this, e.getMessage());
			Logger.error("exeption in renameRosterGroup()" + e.getMessage());
		}
	}
	
	private void reconnectFromIntent(Intent intent) {
		// The intent is not read, so a null intent from a sticky restart does no harm here.
		// Reconnecting happens only when the stored state says logged in and both credentials are
		// non-empty.
		if (this.accountPrefs.isLoggedIn()) {
			String str1 = this.accountPrefs.getUsername();
			String str2 = this.accountPrefs.getPassword();
			if ((!TextUtils.isEmpty(str1)) && (!TextUtils.isEmpty(str2))) {
				startConnect(str1, str2);
			}
		}
	}

	/**
	 * 登陆操作
	 * @param userName
	 * @param password
	 * @return 0 成功，1 已登录，-1 用户名或密码错误，-2 网络或连接错误
	 */
	final int connectAndLogin(String userName, String password) {
		Logger.debug("username:"+userName+" 开始登陆");
		// Returns 1 before touching the network when the connection is already both connected and
		// authenticated.
		if (this.isLoggedIn())
			return 1;
		if (NetworkUtil.getNetworkType(this) == 0)
			return -2;
		try {
			this.xmppManager.init(this);
			this.connection = this.xmppManager.requireConnection();
			this.connection.addConnectionListener(this.connectionListener);
			// connect and login each run only when needed, so an already-connected but
			// unauthenticated connection goes straight to login.
			if (!this.connection.isConnected()) {
				this.connection.connect();
			}
			// The XMPP resource defaults to "Phone" when no "account_resource" preference is
			// stored.
			String resurce = PreferenceUtil.getString(getApplicationContext(),"account_resource", "Phone");
			if(!this.connection.isAuthenticated()){
				this.connection.login(userName, password, resurce);
				// Credentials are saved only after login has returned, so rejected credentials are
				// never stored.
				this.accountPrefs.saveCredentials(userName, password);
				this.accountPrefs.setLoggedIn();
				//登陆成功后，初始化消息管理器和好友管理器
				this.chatManager = new MessageManager(userName,this, xmppManager);
                this.rosterManager = new RosterManager(this.connection,this, userName);
                //发送在线状态和更新通讯录
    			sendInitialPresence();
				// The managers are created before presence is sent and the roster synced, so both
				// are ready once login reports success.
				this.rosterManager.syncRoster();
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			String err = e.getLocalizedMessage();
			// A null exception message is treated as empty, which gives -2.
			String errText = err == null ? "" : err;
			//用户名不存在返回异常类型 用户名或密码错误
            if (errText.contains("SASLError")) {
                return -1;
            } else {
                return -2;
            }
		}
	}
	
	/**
	 * 开始登陆Thread
	 * @param username
	 * @param password
	 */
	final void startConnect(String username, String password) {
		// Results are reported through broadcastStatus rather than a return value, because the
		// login itself runs on LoginThread.
		Logger.debug("account:"+username+" 开始登陆");
		//判断是否已经登陆
		if(isLoggedIn()){
			broadcastStatus(0, "already auth");
		}
		//判断是否有网络
		else if (NetworkUtil.getNetworkType(this) == 0) {
			broadcastStatus(-1, getResources().getString(R.string.net_disable));
		}else {
			//如果当前已经在进行一个登录操作, 则直接忽略本次请求
			if (this.connectThread != null) {
				Logger.info("a connection is still goign on!");
			} else {
				this.connectThread = new LoginThread(this, username, password);
				this.connectThread.start();
			}
		}
	}
	
	/**
	 * 发送消息
	 * @param toJid
	 * @param message
	 */
	final void updateChatState(String toJid, String message) {
		// Without a chatManager, which only exists after a login in this service, the message is
		// stored locally instead of sent.
		if (this.chatManager != null){
			this.chatManager.sendMessage(toJid, message);
		}else{
			//本地保存消息
			database.insertSentMessage(toJid, message);
		}
	}
	
	final void updateRosterState(String toJid, String message) {
		// The same fallback as updateChatState, but a logged-in session sends it with
		// sendBroadcastMessage.
		if (this.chatManager != null){
			this.chatManager.sendBroadcastMessage(toJid, message);
		}else{
			//本地保存消息
			database.insertSentMessage(toJid, message);
		}
	}
	
	/* 启动对话框Activity */
	final void openDialogActivity() {
		Intent intent = new Intent(this, ActDialog.class);
		// Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a service context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	//未登录时重新连接、登录并刷新通讯录
	final boolean reloginAndReloadRoster(){
		boolean res = true;
		// Returns true straight away when already logged in. Otherwise it reuses the connection
		// from an earlier connectAndLogin, logs in without a resource and reloads the roster. Any
		// exception gives false.
		if (isLoggedIn())return res;
		
		String username = accountPrefs.getUsername();
		String password = accountPrefs.getPassword();
		try {
			if (!this.connection.isConnected()) {
				this.connection.connect();
			}
			if (!this.connection.isAuthenticated()) {
				this.connection.login(username, password);
			}
			Roster roster =  this.connection.getRoster();
			roster.reload();
		} catch (Exception e) {
			e.printStackTrace();
			res = false;
		}
		return res;
	}

	final boolean isLoggedIn() {
		boolean value0 = false;
		try {
			// Before the first login the connection is null, and the caught NullPointerException
			// makes this return false.
			boolean value1 = connection.isConnected() && connection.isAuthenticated();
			value0 =  value1;
		} catch (Exception e) {}
		return value0;
	}

	long lastServerTime = 0;
	/**
	 * 向服务器发送时间查询请求
	 * @return
	 */
	final long queryServerTime() {
		// Sends an XMPP entity-time request and returns the reply's time in epoch milliseconds. It
		// returns 0 when the reply is not a Time packet, carries no time, or the connection is
		// down.
		Time time = new Time();
		try {
			Object reply = connection.createPacketCollectorAndSend(time).nextResult();
			if (reply instanceof Time && ((Time) reply).getTime() != null)
				return ((Time) reply).getTime().getTime();
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
		return 0L;
	}

	public void cleanupAsync() {
        (new DisconnectThread(this)).start();
    }
	
	public void disconnect() {
		if (this.connectThread != null) {
			// Waits at most 50 ms for the login thread to stop. The finally block clears the field
			// whether or not the join succeeded, so a later startConnect can begin a new login.
			synchronized (this.connectThread) {
				try {
					this.connectThread.interrupt();
					this.connectThread.join(50L);
				} catch (InterruptedException e) {
					Logger.error("doDisconnect: failed catching connecting thread");
				} finally {
					this.connectThread = null;
				}
			}
		}
		cleanupAsync();
		if (this.rosterManager != null)
			this.rosterManager.setOffline();
		if (this.connection != null)
			this.connection.removeConnectionListener(this.connectionListener);
		// After the teardown is started and the roster marked offline, clients receive state 2 and
		// the stored login flag is cleared before the service stops itself.
		broadcastStatus(2, "LOGOUT");
		this.accountPrefs.setLoggedOut();
		stopSelf();
	}
	
	//发送在线状态
	public void sendInitialPresence() 
	{
		// Message carbons are on by default; status mode, message and priority fall back to
		// "available", the online string and 0.
		boolean sendCarbon = PreferenceUtil.getBoolean(this, "carbons", true);
		String statusMode = PreferenceUtil.getString(this, "status_mode", "available");
		String statusMsg = PreferenceUtil.getString(this, "status_message", getString(R.string.status_online));
		int priority = PreferenceUtil.getInt(this, "account_prio", 0);
		try {
			if (sendCarbon)
				CarbonManager.getInstanceFor(connection).sendCarbonsEnabled(true);

			Presence presence = new Presence(Presence.Type.available);
			// status_mode must match a Presence.Mode constant name such as "available"; any other
			// string makes valueOf throw IllegalArgumentException, which this catch does not
			// handle.
			presence.setMode(Presence.Mode.valueOf(statusMode));
			presence.setStatus(statusMsg);
			presence.setPriority(priority);

			connection.sendPacket(presence);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
	}
	
	//判断APP是否在前台
	public boolean isAppInForeground()
	{
		// Only the top task is requested, and the app counts as foreground when that task's top
		// activity belongs to this package.
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo.size() > 0) {
        	ActivityManager.RunningTaskInfo info = tasksInfo.get(0);
        	Logger.info("baseActivity:"+info.baseActivity.getPackageName()+" topActivity:"+info.topActivity.getPackageName());
        	//判断栈顶Activity的包名 和当前softname一致(即在前台)
            if (TextUtils.equals(getPackageName(), info.topActivity.getPackageName())) {
                return true;
            }
        }
        return false;
	}
	
	private Handler delayHandler = new Handler();
	private Runnable debounceRunnable = new ChangeNotifyTask(this);
	
	//500ms内重复调用时延迟200ms执行
	public void runWithDebounce()
	{
		// Any pending delayed run is dropped first, so only the latest call survives. For example,
		// a call at t=1000 with the previous call at 0 runs at once. A call at t=1300 is within
		// 500 ms and is scheduled for 1500. A call at t=1400 cancels that and schedules 1600.
		// lastServerTime holds the time of the previous call.
		delayHandler.removeCallbacks(debounceRunnable);
		long cur = System.currentTimeMillis();
		if (cur > (lastServerTime + 500))
			debounceRunnable.run();
		else
			delayHandler.postDelayed(debounceRunnable, 200);
		lastServerTime = cur;
	}
	
	Runnable resumeRunnable = new MonitorStatusTask(this);

	public void onActivityResumed()
	{
	    Logger.info("activity onResume ...");
	    // A resume runs the monitor task at once, while a pause runs it after one second.
	    mainHandler.post(resumeRunnable);
	}

	public void onActivityPaused()
	{
	    Logger.info("activity onPause ...");
	    mainHandler.postDelayed(resumeRunnable, 1000L);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.info("[SERVICE] onBind");
		String str = intent.getDataString();
		// Each binding intent's data string is recorded, and every client receives the same
		// binder.
		if (str != null)
			this.activeDataUris.add(str);
		 String action = intent.getAction();
	        if (!TextUtils.isEmpty(action) && TextUtils.equals(action, "cn.galrifen.gzs.jwzs.activity.LoginActivity.action.login")) {
	        	isLoginAction = true;
	        } else {
	        	isLoginAction = false;
	        }
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Smack's Android setup runs before anything else uses the connection.
		smackAndroid = SmackAndroid.init(this);
		Logger.info("[SERVICE] onCreate");
		//获得ActivityManager管理器
		activityManager = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
		packageName = getPackageName();
		xmppManager = ConnectionManager.getInstance();
		//注册监听网络变化
		CoreService$NetWorkStatusChangeReceiver.listeners.add(this);
		//注册监听登陆冲突断开变成登陆
		IntentFilter intentFilter = new IntentFilter("cn.galrifen.gzs.jwzs.smack.conflict.action");
		registerReceiver(conflictReceiver, intentFilter);
		accountPrefs = AccountManager.getInstance();
		// The message store is opened for the username stored when the service is created.
		database = new MessageDao(this, accountPrefs.getUsername());
		connectionListener = new ServiceConnectionListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug("[SERVICE] onDestroy");
		//取消网络状态监听
		CoreService$NetWorkStatusChangeReceiver.listeners.remove(this);
		//取消冲突登陆后登陆监听
		unregisterReceiver(conflictReceiver);
		//取消一些事件
		messageCallbacks.kill();
		statusCallbacks.kill();
		connectionCallbacks.kill();
		//断开连接
		disconnect();
		//销毁
		if (smackAndroid != null) {
			smackAndroid.onDestroy();
			smackAndroid = null;
		}
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		Logger.info("[SERVICE] onRebind");
		String str = intent.getDataString();
		if (str != null)
			this.activeDataUris.add(str);
		 String action = intent.getAction();
	        if (!TextUtils.isEmpty(action) && TextUtils.equals(action, "cn.galrifen.gzs.jwzs.activity.LoginActivity.action.login")) {
	        	isLoginAction = true;
	        } else {
	        	isLoginAction = false;
	        }
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.info("[SERVICE onStartCommand");
		reconnectFromIntent(intent);
		// Removing the pending task first means repeated start commands leave only one delayed run
		// queued.
		this.mainHandler.removeCallbacks(this.resumeRunnable);
        this.mainHandler.postDelayed(this.resumeRunnable, 1000L);
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent.
        return Service.START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		super.onUnbind(intent);
		Logger.info("[SERVICE] onUnbind");
		String str = intent.getDataString();
		if (str != null)
			this.activeDataUris.remove(str);
		// Returning true makes the system call onRebind when a client binds again later.
		return true;
	}
}
