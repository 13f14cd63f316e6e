/*
 * MediaPlayer whose stop leaves playback running and only calls the listener's
 * audioPlayCompletion; setListener must run first or stop throws NullPointerException.
 */
package com.selberix.utils;

import android.media.MediaPlayer;

public class ZBMediaPlayer extends MediaPlayer  {

    public MediaManager.AudioPlayDone listener;

    // 不真正停止播放，只通知播放完成
    @Override
    public void stop() throws IllegalStateException {
        listener.audioPlayCompletion();
    }

    public void setListener(MediaManager.AudioPlayDone listener) {
        this.listener = listener;
    }
}
