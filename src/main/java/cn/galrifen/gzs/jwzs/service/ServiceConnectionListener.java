/*
 * Bridges Smack connection events to remote listeners. Each event wraps the matching
 * ServiceCallback call in a RemoteCallback and passes it, with connectionCallbacks, to the
 * service's broadcastToListeners. Smack exceptions are not forwarded.
 */
package cn.galrifen.gzs.jwzs.service;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

class ServiceConnectionListener implements ConnectionListener {

    final CoreService service;

    ServiceConnectionListener(CoreService service) {
        this.service = service;
    }

    public void authenticated(XMPPConnection connection) {
        this.service.broadcastToListeners(
                this.service.connectionCallbacks,
                new AuthenticatedCallback(this));
    }

    public void connected(XMPPConnection connection) {
        this.service
                .broadcastToListeners(
                        this.service.connectionCallbacks, new ConnectedCallback(this));
    }

    public void connectionClosed() {
        this.service.broadcastToListeners(
                this.service.connectionCallbacks,
                new ConnectionClosedCallback(this));
    }

    public void connectionClosedOnError(Exception e) {
        this.service.broadcastToListeners(this.service.connectionCallbacks,
                new ConnectionErrorCallback(this));
    }

    /**
     * The reconnect delay in seconds is the only event data that reaches listeners.
     */
    public void reconnectingIn(int seconds) {
        this.service.broadcastToListeners(this.service.connectionCallbacks,
                new ReconnectingCallback(this, seconds));
    }

    public void reconnectionFailed(Exception e) {
        this.service.broadcastToListeners(this.service.connectionCallbacks,
                new ReconnectFailedCallback(this));
    }

    public void reconnectionSuccessful() {
        this.service.broadcastToListeners(this.service.connectionCallbacks,
                new ReconnectedCallback(this));
    }
}
