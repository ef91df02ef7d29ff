package sasl.client;

import java.util.Map;

import org.a.a.a.a.b.d;

public class SaslClientFactory {
    public org.a.a.a.a.b.c createSaslClient(String[] mechanisms, String authorizationId, String protocol, String serverName, Map map, org.a.a.a.a.a.a.b_2 callbackHandler) throws d {
        org.a.a.a.a.b.c ret = null;
        for (String mech : mechanisms) {
            if ("PLAIN".equals(mech)) {
                ret = new org.a.b.a.a.a.a_2(authorizationId, callbackHandler);
                break;
            } else if ("DIGEST-MD5".equals(mech)) {
                ret = com.a.a.a.b_2.a(authorizationId, protocol, serverName, map, callbackHandler);
                break;
            } else if ("EXTERNAL".equals(mech)) {
                ret = com.a.a.a.d.a(authorizationId, protocol, serverName, map, callbackHandler);
                break;
            }
        }
        return ret;

    }

    public String[] getMechanismNames(Map map) {
        return new String[]{"PLAIN", "DIGEST-MD5", "EXTERNAL"};
    }
}
