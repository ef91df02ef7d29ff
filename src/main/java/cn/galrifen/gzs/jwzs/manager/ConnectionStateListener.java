/*
 * Reacts to events on the ConnectionManager's connection by handling two broadcasts through the
 * manager's context: a one-shot ping alarm set after authentication, and a reconnect broadcast on
 * unexpected errors. Connecting, closing or reconnecting successfully cancels any pending
 * reconnect alarm, and closing also cancels the ping alarm. A conflict stream error is handled
 * apart: reconnecting is cancelled and a conflict broadcast is sent instead. The manager's context
 * must be set by ConnectionManager.init before these callbacks run.
 */
package cn.galrifen.gzs.jwzs.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.service.PingService;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

class ConnectionStateListener extends AbstractConnectionListener {
    final ConnectionManager manager;

    ConnectionStateListener(ConnectionManager manager) {
        this.manager = manager;
    }

    /**
     * 定时发送Ping
     */
    private void schedulePing() {
        Intent pingIntent = new Intent("cn.galrifen.gzs.jwzs.ping");
        // Request code 0 and the same action make this the same PendingIntent that cancelPing
        // looks up, and FLAG_UPDATE_CURRENT reuses it rather than adding a second one.
        PendingIntent pi = PendingIntent.getBroadcast(manager.context, 0, pingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) manager.context.getSystemService(manager.context.ALARM_SERVICE);
        // One-shot wake-up alarm; pingInterval is multiplied by 1000, so it is read as seconds.
        // With 60, for example, the broadcast fires 60000 ms from now.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + PingService.pingInterval * 1000, pi);
    }

    private void cancelPing() {
        Intent intent = new Intent("cn.galrifen.gzs.jwzs.ping");
        PendingIntent pi = PendingIntent.getBroadcast(manager.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) manager.context.getSystemService(manager.context.ALARM_SERVICE);
        am.cancel(pi);
    }

    private void cancelReconnect() {
        Intent mIntent = new Intent("cn.galrifen.gzs.jwzs.reconnect");
        // Matches a reconnect alarm registered with the same action and request code 0; if none is
        // pending, the cancel has no effect.
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(manager.context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager mAlarmManager = (AlarmManager) manager.context.getSystemService(manager.context.ALARM_SERVICE);
        mAlarmManager.cancel(mPendingIntent);
        Logger.debug("MyConnectionListener", "关闭重连接服务");
    }

    private void scheduleReconnect() {
        Logger.debug("MyConnectionListener", "开始重连服务 ");
        // Sends the reconnect broadcast at once rather than through an alarm; its receiver does
        // the reconnecting.
        manager.context.sendBroadcast(new Intent("cn.galrifen.gzs.jwzs.reconnect"));
    }

    @Override
    public void authenticated(XMPPConnection connection) {
        // Each successful authentication arms one ping alarm.
        schedulePing();
    }

    @Override
    public void connected(XMPPConnection connection) {
        super.connected(connection);

        Logger.debug("MyConnectionListener", "connected 连接成功");
        cancelReconnect();
    }

    @Override
    public void connectionClosed() {
        Logger.debug("MyConnectionListener", "连接被关闭connectionClosed");
        cancelPing();
        cancelReconnect();
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        cancelPing();
        // Without a context neither alarms nor broadcasts can be reached, so the error gets no
        // further handling.
        if (manager.context != null) {
            // A conflict stream error stops reconnecting and tells the app through the conflict
            // broadcast; any other error requests a reconnect.
            if (e instanceof XMPPException.StreamErrorException &&
                    "conflict".equals(((XMPPException.StreamErrorException) e).getStreamError().getCode())) {
                cancelReconnect();

                Intent intent = new Intent();
                intent.setAction("cn.galrifen.gzs.jwzs.smack.conflict.action");
                manager.context.sendBroadcast(intent);
            } else {
                Logger.debug("MyConnectionListener", "connectionClosedOnError");
                scheduleReconnect();
            }
        }
    }

    @Override
    public void reconnectionFailed(Exception e) {
        super.reconnectionFailed(e);
        Logger.debug("MyConnectionListener", "reconnectionFailed ");
    }

    @Override
    public void reconnectionSuccessful() {
        super.reconnectionSuccessful();
        Logger.debug("MyConnectionListener", "重连接成功reconnectionSuccessful");
        cancelReconnect();
    }
}
