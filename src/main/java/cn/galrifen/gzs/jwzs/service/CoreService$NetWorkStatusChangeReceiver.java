/*
 * Relays system connectivity-change broadcasts to every registered ConnectivityListener. The
 * static list is shared across the process: CoreService adds itself in onCreate and removes itself
 * in onDestroy. Every received action is logged, but only the connectivity-change action is
 * forwarded.
 */
package cn.galrifen.gzs.jwzs.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.galrifen.gzs.jwzs.app.ConnectivityListener;
import cn.galrifen.gzs.jwzs.http.Logger;

import java.util.ArrayList;
import java.util.Iterator;

// BroadcastReceiver that detects network changes
public class CoreService$NetWorkStatusChangeReceiver
    extends BroadcastReceiver {
    /**
     * The raw list is used without synchronisation, so registration and delivery are expected on
     * the same thread.
     */
    static final ArrayList listeners = new ArrayList();

    @Override
   public void onReceive(Context context, Intent intent) {
        //检测网络状态变化
        String str = intent.getAction();
        Logger.info("action = " + str);
        // Any other action, or an empty listener list, returns before any callback is made.
        if ((!TextUtils.equals(str, "android.net.conn.CONNECTIVITY_CHANGE"))
            || (listeners.isEmpty())) {
            return;
        }
        Iterator iterator = listeners.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            ((ConnectivityListener) iterator
                .next()).onConnectivityChanged();
        }
    }
}
