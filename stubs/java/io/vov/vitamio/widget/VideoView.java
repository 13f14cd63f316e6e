// Stand-in for Vitamio's io.vov.vitamio.widget.VideoView (the player library is not on the build
// path): a plain View that decodes and draws nothing, with only the members the project calls.
// setVideoPath "prepares" the video: the OnPreparedListener is called from the main looper.
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View {
    private String path;
    private boolean playing;
    private MediaPlayer.OnPreparedListener onPreparedListener;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        this.path = path;
        playing = false;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MediaPlayer.OnPreparedListener listener = onPreparedListener;
                if (listener != null) {
                    listener.onPrepared(player);
                }
            }
        });
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    /** This stand-in never buffers, so the listener is never called. */
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
    }

    /** Nothing is drawn, so the quality and the layout mode change nothing. */
    public void setVideoQuality(int quality) {
    }

    public void setVideoLayout(int layout, float aspectRatio) {
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        playing = path != null;
    }

    public void pause() {
        playing = false;
    }
}
