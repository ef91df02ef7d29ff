/*
 * Disconnects the service's XMPP manager on its own thread. A NotConnectedException is only
 * printed.
 */
package cn.galrifen.gzs.jwzs.service;

import org.jivesoftware.smack.SmackException;

class DisconnectThread extends Thread {
    final CoreService service;

    DisconnectThread(CoreService service) {
        this.service = service;
    }

    public void run() {
        super.run();
        try {
            service.xmppManager.disconnect();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }
}
