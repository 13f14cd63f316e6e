// Stand-in for Vitamio's io.vov.vitamio.widget.VideoView (the player library is not on the build
// path): a plain View that decodes and draws nothing, with only the members the project calls.
// setVideoPath opens the stream: from the main looper it is prepared (OnPreparedListener) and plays,
// and BUFFER_MS later its first buffer is full (OnInfoListener hears MEDIA_INFO_BUFFERING_END).
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View {
    static final long BUFFER_MS = 1000;
    private String path;
    private boolean playing;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnInfoListener onInfoListener;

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
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                MediaPlayer.OnPreparedListener listener = onPreparedListener;
                if (listener != null) {
                    listener.onPrepared(player);
                }
                // Plays with no start() call; Vitamio's VideoView plays only once start() is
                // called.
                start();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MediaPlayer.OnInfoListener listener = onInfoListener;
                if (listener != null) {
                    listener.onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                }
            }
        }, BUFFER_MS);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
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
