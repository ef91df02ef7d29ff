/*
 * SASL client factory that supports PLAIN, DIGEST-MD5 and EXTERNAL. It scans the requested
 * mechanisms in the caller's order and, at the first one it supports, delegates to
 * Sasl.createSaslClient with only that mechanism. It returns null when no requested mechanism is
 * supported.
 */
package sasl.client;

import java.util.Map;

import javax.security.auth.callback.CallbackHandler;
import javax.security.sasl.Sasl;
import javax.security.sasl.SaslClient;
import javax.security.sasl.SaslException;

public class SaslClientFactory implements javax.security.sasl.SaslClientFactory {
    public SaslClient createSaslClient(String[] mechanisms, String authorizationId, String protocol, String serverName, Map map, CallbackHandler callbackHandler) throws SaslException {
        SaslClient ret = null;
        // The caller's order sets the preference: for {"DIGEST-MD5", "PLAIN"}, DIGEST-MD5 is used.
        // The break means later mechanisms are not tried, even if the delegate returns null.
        for (String mech : mechanisms) {
            if ("PLAIN".equals(mech)) {
                ret = Sasl.createSaslClient(new String[]{mech}, authorizationId, protocol, serverName, map, callbackHandler);
                break;
            } else if ("DIGEST-MD5".equals(mech)) {
                ret = Sasl.createSaslClient(new String[]{mech}, authorizationId, protocol, serverName, map, callbackHandler);
                break;
            } else if ("EXTERNAL".equals(mech)) {
                ret = Sasl.createSaslClient(new String[]{mech}, authorizationId, protocol, serverName, map, callbackHandler);
                break;
            }
        }
        return ret;

    }

    /**
     * The property map is ignored; the same three names are reported whatever it contains.
     */
    public String[] getMechanismNames(Map map) {
        return new String[]{"PLAIN", "DIGEST-MD5", "EXTERNAL"};
    }
}
