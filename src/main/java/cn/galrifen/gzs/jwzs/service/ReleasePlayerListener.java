/*
 * Frees the service's MediaPlayer when the alert finishes and nulls the field. RingtoneRunnable
 * requires that field to be null before it plays again.
 */
package cn.galrifen.gzs.jwzs.service;

import android.media.MediaPlayer;

class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {
    final RingtoneRunnable owner;

    ReleasePlayerListener(RingtoneRunnable runnable) {
        this.owner = runnable;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        this.owner.service.mediaPlayer.release();
        this.owner.service.mediaPlayer = null;
    }
}
