/*
 * Connection listener tied to a MessageManager; on authentication it does nothing beyond the base
 * handler.
 */
package cn.galrifen.gzs.jwzs.manager;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

class ConnectionListener2 extends AbstractConnectionListener {

	final MessageManager manager;

	ConnectionListener2(MessageManager manager) {
		this.manager = manager;

	}

	@Override
	public void authenticated(XMPPConnection connection) {
		super.authenticated(connection);

	}
}
