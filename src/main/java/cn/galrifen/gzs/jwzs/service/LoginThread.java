/*
 * Logs in to the XMPP server on a background thread for CoreService and reports through
 * broadcastStatus: 1 at start, 0 on success, and -1 with the exception text on any failure. On a
 * fresh authentication, it stores the credentials, creates the message and roster managers,
 * announces presence, syncs the roster, and saves the user's profile.
 */
package cn.galrifen.gzs.jwzs.service;

import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.manager.MessageManager;
import cn.galrifen.gzs.jwzs.manager.RosterManager;
import cn.galrifen.gzs.jwzs.manager.UserManager;

class LoginThread extends Thread {
    private final String username;
    private final String password;
    final CoreService service;

    LoginThread(CoreService service, String username, String password) {
        this.service = service;
        this.username = username;
        this.password = password;
    }

    public void run() {
        try {
            this.service.broadcastStatus(1, "");
            this.service.xmppManager.init(this.service);
            // The listener is attached before connect, so connection events reach the service's
            // callbacks.
            this.service.connection = this.service.xmppManager.requireConnection();
            this.service.connection
                    .addConnectionListener(this.service.connectionListener);
            if (!this.service.connection.isConnected())
                this.service.connection.connect();
            String str = PreferenceUtil.getString(service.getApplicationContext(),
                    "account_resource",
                    "Phone");
            // An already authenticated connection skips all setup and still reports status 0.
            if (!this.service.connection.isAuthenticated()) {
                this.service.connection.login(username, password, str);
                // Credentials are saved only after login returns, so a failed login is never
                // stored.
                this.service.accountPrefs.saveCredentials(username,
                        password);
                this.service.accountPrefs.setLoggedIn();
                this.service.chatManager = new MessageManager(username,
                        this.service, this.service.xmppManager);
                this.service.rosterManager = new RosterManager(
                        this.service.connection, this.service, username);
                this.service.sendInitialPresence();
                this.service.rosterManager.syncRoster();
                // A null user makes toString throw, and the catch reports that as status -1.
                User user = UserManager.getUser(this.service.binder,
                        username, true);
                Logger.info("user info:" + user.toString());
                AppContext.getInstance().saveUser(user);
            }
            this.service.broadcastStatus(0, "");
        } catch (Exception e) {
            e.printStackTrace();
            this.service.broadcastStatus(-1,
                    e.getLocalizedMessage() == null ? ""
                            : e.getLocalizedMessage());
        } finally {
            // Clears the service's reference to the connect thread whatever the outcome.
            if (this.service.connectThread != null)
                synchronized (this.service.connectThread) {
                    this.service.connectThread = null;
                }
        }
    }
}
