/*
 * Plays one audio file at a time through a single ZBMediaPlayer that a singleton creates on first
 * use and then reuses. Each play stops the current audio, resets the player and installs the new
 * callback, so completion is reported to the latest caller.
 */
package com.selberix.utils;

import android.media.MediaPlayer;

/**
 * 语音播放管理（单例）
 */
public class MediaManager {

    private static MediaManager instance;
    private ZBMediaPlayer mediaPlayer;

    private MediaManager() {
    }

    public static synchronized MediaManager getInstance() {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    public boolean isPlay() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * 播放path处的音频，播完或被停止时回调done；正在播放的音频先被停止
     */
    public void playMusic(String path, final AudioPlayDone done) {
        stopPlay();
        if (mediaPlayer == null) {
            mediaPlayer = new ZBMediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Registered only once. It reads the listener when playback ends, so it
                    // reaches whichever callback playMusic installed last.
                    mediaPlayer.listener.audioPlayCompletion();
                }
            });
        }
        // reset returns the player to idle, which lets setDataSource be called again on the reused
        // instance.
        mediaPlayer.reset();
        mediaPlayer.setListener(done);
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A bad path or a failed prepare still reports completion, so the caller's done
            // callback runs on both outcomes.
            done.audioPlayCompletion();
        }
    }

    /**
     * 停止播放；ZBMediaPlayer.stop()只通知播放完成，所以先暂停
     */
    public void stopPlay() {
        if (isPlay()) {
            mediaPlayer.pause();
            mediaPlayer.stop();
        }
    }

    public interface AudioPlayDone {
        void audioPlayCompletion();
    }
}
