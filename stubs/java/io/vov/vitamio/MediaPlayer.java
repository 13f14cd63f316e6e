// Stand-in for Vitamio's io.vov.vitamio.MediaPlayer (the player library is not on the build path):
// only the constants, setPlaybackSpeed and the listener interfaces the project uses. It plays
// nothing; see widget.VideoView.
package io.vov.vitamio;

public class MediaPlayer {
    public static final int VIDEOQUALITY_HIGH = 16;
    /** OnInfoListener "what": buffering started / ended. */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    /** Nothing is played, so the speed changes nothing. */
    public void setPlaybackSpeed(float speed) {
    }
}
