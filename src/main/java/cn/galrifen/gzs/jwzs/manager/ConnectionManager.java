/*
 * Holds the app's single XMPP connection. The static initializer registers stanza parsers once,
 * when the class loads. init builds a TCP connection from saved preferences and attaches a
 * ConnectionStateListener, and login or getConnection connect and authenticate on demand. init
 * must run before addConnectionListener, addReceiptListener or requireConnection, because the
 * connection and the receipt manager are created only there, through configureFeatures. disconnect
 * sets the connection to null, after which the next login call runs init again and builds a fresh
 * connection.
 */
package cn.galrifen.gzs.jwzs.manager;

import android.content.Context;

import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.exception.RequestException;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.smack.BindClassProvider;
import cn.galrifen.gzs.jwzs.smack.BindStudentProvider;
import cn.galrifen.gzs.jwzs.smack.NotificationExtensionProvider;
import cn.galrifen.gzs.jwzs.smack.PullGroupProvider;
import cn.galrifen.gzs.jwzs.smack.SearchUserProvider;
import cn.galrifen.gzs.jwzs.smack.UserTypeQueryProvider;
import cn.galrifen.gzs.jwzs.smack.VCardExtensionProvider;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.carbons.provider.CarbonManagerProvider;
import org.jivesoftware.smackx.delay.provider.DelayInfoProvider;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.disco.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.forward.provider.ForwardedProvider;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.ping.provider.PingProvider;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

public class ConnectionManager {

    /**
     * Lazily created by getInstance; init returns this shared object.
     */
    private static ConnectionManager instance;
    /**
     * Created anew on each init and kept so disconnect can detach the same listener object that
     * was added.
     */
    private ConnectionStateListener connectionListener;
    /**
     * Package-private so ConnectionStateListener can use it for alarms and broadcasts; set by init
     * and null before the first init.
     */
    Context context;
    private XMPPConnection connection;
    private ConnectionConfiguration configuration;
    /**
     * Bound to the current connection in configureFeatures; addReceiptListener needs it to be
     * non-null.
     */
    private DeliveryReceiptManager receiptManager;

    private ConnectionManager() {
    }

    static {
        // Runs once when the class loads, so the parsers are registered before any connection is
        // built.
        registerProviders();
    }

    /**
     * 注册一些provider
     */
    static void registerProviders() {
        // Service Discovery # Info
        ProviderManager.addIQProvider("query",
                "http://jabber.org/protocol/disco#info", new DiscoverInfoProvider());

        // Both the current and the legacy delay namespaces get a parser, so
        // IncomingMessageListener can read a timestamp from either element.
        ProviderManager.addExtensionProvider("delay", "urn:xmpp:delay", new DelayInfoProvider());
        ProviderManager.addExtensionProvider("x", "jabber:x:delay", new DelayInfoProvider());

        ProviderManager.addExtensionProvider("forwarded", "urn:xmpp:forward:0", new ForwardedProvider());
        // The same carbons provider parses both the sent and the received copies.
        ProviderManager.addExtensionProvider("sent", "urn:xmpp:carbons:2", new CarbonManagerProvider());
        ProviderManager.addExtensionProvider("received", "urn:xmpp:carbons:2", new CarbonManagerProvider());

        ProviderManager.addExtensionProvider("received", DeliveryReceipt.NAMESPACE, new DeliveryReceipt.Provider());
        ProviderManager.addExtensionProvider("request", DeliveryReceipt.NAMESPACE, new DeliveryReceiptRequest.Provider());

        ProviderManager.addIQProvider("ping", "urn:xmpp:ping", new PingProvider());

        // App-specific IQ payloads; each element name and namespace pair is the key under which
        // its parser is found.
        ProviderManager.addIQProvider("bindclass", "galrifen.jwzs.bind.class", new BindClassProvider());
        ProviderManager.addIQProvider("usertypequery", "galrifen.jwzs.user.type.query", new UserTypeQueryProvider());
        ProviderManager.addIQProvider("bindstudent", "galrifen.jwzs.bind.student", new BindStudentProvider());
        ProviderManager.addIQProvider("search", "simple.user.search", new SearchUserProvider());
        ProviderManager.addIQProvider("pull", "query.pull.msg.group", new PullGroupProvider());

        //这里使用自定义的VCardExtensionProvider
        ProviderManager.addExtensionProvider("vCard", "vcard-temp", new VCardExtensionProvider());

        // Registers the parser for the app's notification element carried on messages.
        ProviderManager.addExtensionProvider("notification", "cn.galrifen.gzs.jwzs.notification", new NotificationExtensionProvider());

        //设置超时时间为20秒
        SmackConfiguration.setDefaultPacketReplyTimeout(20 * 1000);
    }

    /**
     * Synchronized so two threads cannot each create a manager; the constructor does no setup, so
     * callers still need init.
     */
    public synchronized static ConnectionManager getInstance() {
        if (instance == null)
            instance = new ConnectionManager();
        return instance;
    }

    public ConnectionManager init(Context context) {
        this.context = context;
        connectionListener = new ConnectionStateListener(this);
        //服务器地址
        String host = PreferenceUtil.getString(context, "account_customserver", "xmpp.example");
        //端口
        int port = PreferenceUtil.getInt(context, "account_port", 9002);
        //域名
        String serviceName = PreferenceUtil.getString(context, "server", "galrifen");
        // Smack debug output follows the app's debug flag unless the preference overrides it.
        // Below, an empty host with the port still at 9002 uses the service-name-only constructor;
        // any other host or port is used directly.
        boolean isSmackLog = PreferenceUtil.getBoolean(context, "smackdebug", Logger.isDebug());
        // 配置连接
        if (host.length() <= 0 && port == 9002)
            configuration = new ConnectionConfiguration(serviceName);
        else
            configuration = new ConnectionConfiguration(host, port, serviceName);
        // Lets Smack try to reconnect by itself after a drop, while ConnectionStateListener
        // separately sends a reconnect broadcast on error.
        configuration.setReconnectionAllowed(true);
        configuration.setSendPresence(true);//上线可见
        configuration.setCompressionEnabled(false);
        configuration.setDebuggerEnabled(isSmackLog);
        // 服务器支持时使用TLS加密传输
        configuration.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
        // 构建连接对象
        connection = new XMPPTCPConnection(configuration);
        // 登录前创建Roster，登录时服务器发来的好友在线状态才不会丢失；好友请求仍由用户处理
        connection.getRoster().setSubscriptionMode(Roster.SubscriptionMode.manual);
        // Connection events from here drive the ping alarm and the reconnect handling in
        // ConnectionStateListener.
        connection.addConnectionListener(connectionListener);
        // 配置扩展功能
        configureFeatures();
        // configureFeatures has just bound receiptManager to this new connection; the singleton is
        // returned so calls can be chained.
        return instance;
    }

    public void addConnectionListener(AbstractConnectionListener listener) {
        // Requires init first; with connection still null this throws NullPointerException.
        connection.addConnectionListener(listener);
    }

    public void addReceiptListener(ReceiptReceivedListener listener) {
        receiptManager.addReceiptReceivedListener(listener);
    }

    /**
     * 执行登陆
     */
    public void login(Context context) throws RequestException {

        if (connection == null) {
            // Prefers the context saved by an earlier init and falls back to the caller's.
            init(this.context != null ? this.context : context);
        }
        // When already authenticated the method does nothing, so repeated calls cost little.
        if (!connection.isAuthenticated()) {
            try {
                if (!connection.isConnected()) {
                    // Connects only when needed; a connection that is connected but not yet
                    // authenticated goes straight to login.
                    connection.connect();
                }
                AccountManager accountManager = AccountManager.getInstance();
                String username = accountManager.getUsername();
                String password = accountManager.getPassword();
                // The resource is read with the caller's context and defaults to Phone.
                String resource = PreferenceUtil.getString(context, "account_resource", "Phone");
                connection.login(username, password, resource);
            } catch (Exception e) {
                e.printStackTrace();
                // Every failure from connect or login reaches the caller as a RequestException
                // that carries only the message.
                throw new RequestException(e.getMessage());
            }
        }
    }

    /**
     * 获取连接对象, 如果连接对象是空的或者没有登录的话会执行登录操作
     */
    public XMPPConnection getConnection(Context context) throws RequestException {
        if (!isLoggedIn()) {
            // login also builds the connection when it is null, so when no exception is thrown the
            // returned connection is non-null.
            login(context);
        }
        return connection;
    }

    public void configureFeatures() {
        //开启Disco
        ServiceDiscoveryManager sdm = ServiceDiscoveryManager.getInstanceFor(connection);
        // Advertises disco#info support to peers that query this client.
        sdm.addFeature("http://jabber.org/protocol/disco#info");


        // With Smack's own periodic ping turned off below, the only ping timing comes from the
        // alarm that ConnectionStateListener sets after authentication.
        final PingManager pingManager = PingManager.getInstanceFor(connection);
        // 关闭Smack自带的定时ping
        pingManager.setPingInterval(-1);

        // receiptManager
        receiptManager = DeliveryReceiptManager.getInstanceFor(connection);
        // Incoming receipt requests are answered automatically.
        receiptManager.enableAutoReceipts();
    }

    public XMPPConnection requireConnection() {
        if (null == connection) {
            // Fails fast when init never ran or disconnect has cleared the connection.
            throw new RuntimeException("XMPPConnection 还未初始化");
        } else {
            return connection;
        }
    }

    public void disconnect() throws SmackException.NotConnectedException {
        if (null != connection) {
            // The listener stays attached during disconnect, so its close handling can still run
            // before it is removed.
            connection.disconnect();
            connection.removeConnectionListener(connectionListener);
            // Nulling the field makes isLoggedIn false and makes the next login call init again.
            connection = null;
        }
    }

    /**
     * 如果当前登录状态， 返回true, 否则返回false
     */
    public boolean isLoggedIn() {
        // Needs all three: a connection object, a live connection and completed authentication.
        return connection != null && connection.isConnected() && connection.isAuthenticated();
    }
}
