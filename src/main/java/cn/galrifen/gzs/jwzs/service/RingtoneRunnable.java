/*
 * Plays an alert and may show a notification for a message from account. The sound plays only if
 * the ringtone preference is false, more than 1000 ms have passed since the last play, and no
 * player is active. ReleasePlayerListener clears the player when playback ends. A notification
 * appears only while the app is not in the foreground.
 */
package cn.galrifen.gzs.jwzs.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.manager.MessageType;

class RingtoneRunnable implements Runnable {
    private final String account;
    private final String title;
    private final MessageType handler;
    final CoreService service;

    RingtoneRunnable(CoreService service, String account, String title, MessageType handler) {
        this.service = service;
        this.account = account;
        this.title = title;
        this.handler = handler;
    }

    public void run() {
        long currentTimeMillis;
        if (!PreferenceUtil.getBoolean(service,
                "ringtone", false)) {
            currentTimeMillis = System.currentTimeMillis();
            if ((currentTimeMillis - service.lastCheckTime > 1000L)
                    && (service.mediaPlayer == null)) {
                service.lastCheckTime = currentTimeMillis;
                service.mediaPlayer = MediaPlayer.create(service,
                        R.raw.office);
                AudioManager audioManager = (AudioManager) service
                        .getSystemService(Context.AUDIO_SERVICE);
                int i = audioManager
                        .getStreamMaxVolume(AudioManager.STREAM_RING);
                int val = audioManager
                        .getStreamVolume(AudioManager.STREAM_RING);
                Logger.info("max : " + i + " current : " + val);
                // Scales playback by the ring stream's level; for example, level 5 of a maximum of
                // 7 gives about 0.71 on both channels.
                service.mediaPlayer.setVolume(val * 1.0F / i, val * 1.0F / i);
                service.mediaPlayer.setOnCompletionListener(new ReleasePlayerListener(this));
                service.mediaPlayer.start();
            }
        }
        // The final argument is true when the account is not in activeDataUris.
        if (!service.isAppInForeground())
            service.showNotification(this.account,
                    service.getContactName(this.account), this.title,
                    this.handler, !service.activeDataUris.contains(this.account));
    }
}
