// Stand-in for the Hikvision PlayM4 player (org.MediaPlayer.PlayM4.Player, jar + native library,
// not on the build path): a plain renderer stand-in with only the members the project calls. It
// decodes nothing and draws nothing; once a stream is open it answers a small grey picture for
// snapshots (a real JPEG made with android.graphics.Bitmap).
package org.MediaPlayer.PlayM4;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;

public class Player {

    /** An int the player writes back. */
    public static class MPInteger {
        public int value;
    }

    private static final int PORT_COUNT = 32;
    private static final int PICTURE_WIDTH = 352;
    private static final int PICTURE_HEIGHT = 288;
    /** Error codes of getLastError. */
    private static final int ERROR_PORT = 1;
    private static final int ERROR_ORDER = 2;
    private static final int ERROR_BUFFER = 3;

    private static final Player instance = new Player();

    private final boolean[] used = new boolean[PORT_COUNT];
    private final boolean[] open = new boolean[PORT_COUNT];
    private final boolean[] playing = new boolean[PORT_COUNT];
    private final int[] lastError = new int[PORT_COUNT];

    public static Player getInstance() {
        return instance;
    }

    /** A free port, or -1 when all are in use. */
    public synchronized int getPort() {
        for (int port = 0; port < PORT_COUNT; port++) {
            if (!used[port]) {
                used[port] = true;
                lastError[port] = 0;
                return port;
            }
        }
        return -1;
    }

    public synchronized boolean freePort(int port) {
        if (!isUsed(port)) {
            return false;
        }
        used[port] = false;
        open[port] = false;
        playing[port] = false;
        return true;
    }

    public synchronized int getLastError(int port) {
        return port >= 0 && port < PORT_COUNT ? lastError[port] : ERROR_PORT;
    }

    public synchronized boolean setStreamOpenMode(int port, int mode) {
        return check(port, isUsed(port), ERROR_PORT);
    }

    public synchronized boolean openStream(int port, byte[] header, int headerSize, int bufferSize) {
        if (!check(port, isUsed(port), ERROR_PORT) || !check(port, header != null && headerSize > 0, ERROR_BUFFER)) {
            return false;
        }
        open[port] = true;
        return true;
    }

    public synchronized boolean closeStream(int port) {
        if (!check(port, isUsed(port) && open[port], ERROR_ORDER)) {
            return false;
        }
        open[port] = false;
        return true;
    }

    public synchronized boolean play(int port, SurfaceHolder holder) {
        if (!check(port, isUsed(port) && open[port], ERROR_ORDER)) {
            return false;
        }
        playing[port] = true;
        return true;
    }

    public synchronized boolean stop(int port) {
        if (!check(port, isUsed(port), ERROR_PORT)) {
            return false;
        }
        playing[port] = false;
        return true;
    }

    public synchronized boolean playSound(int port) {
        return check(port, isUsed(port) && playing[port], ERROR_ORDER);
    }

    public boolean stopSound() {
        return true;
    }

    /** Nothing is drawn, so the window only has to belong to a port in use. */
    public synchronized boolean setVideoWindow(int port, int regionNum, SurfaceHolder holder) {
        return check(port, isUsed(port), ERROR_PORT);
    }

    public synchronized boolean inputData(int port, byte[] data, int size) {
        return check(port, isUsed(port) && open[port], ERROR_ORDER);
    }

    public synchronized boolean getPictureSize(int port, MPInteger width, MPInteger height) {
        if (!check(port, isUsed(port) && open[port], ERROR_ORDER)) {
            return false;
        }
        width.value = PICTURE_WIDTH;
        height.value = PICTURE_HEIGHT;
        return true;
    }

    /** Writes a JPEG of the current picture into buffer and its length into jpegSize. */
    public synchronized boolean getJPEG(int port, byte[] buffer, int bufferSize, MPInteger jpegSize) {
        if (!check(port, isUsed(port) && open[port], ERROR_ORDER)) {
            return false;
        }
        Bitmap picture = Bitmap.createBitmap(PICTURE_WIDTH, PICTURE_HEIGHT, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.DKGRAY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        picture.recycle();
        if (!check(port, jpeg.size() <= Math.min(bufferSize, buffer.length), ERROR_BUFFER)) {
            return false;
        }
        System.arraycopy(jpeg.toByteArray(), 0, buffer, 0, jpeg.size());
        jpegSize.value = jpeg.size();
        return true;
    }

    private boolean isUsed(int port) {
        return port >= 0 && port < PORT_COUNT && used[port];
    }

    /** Records the error for the port when ok is false. */
    private boolean check(int port, boolean ok, int error) {
        if (!ok && port >= 0 && port < PORT_COUNT) {
            lastError[port] = error;
        }
        return ok;
    }
}
