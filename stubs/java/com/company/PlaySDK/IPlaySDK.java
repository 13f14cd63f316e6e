// Stand-in for the Dahua PlaySDK (com.company.PlaySDK.IPlaySDK, jar + native library, not on the
// build path): a plain renderer stand-in with only the static members the project calls. It
// decodes nothing and draws nothing; while a port plays, a snapshot is a small grey JPEG (made
// with android.graphics.Bitmap). Ints answer 1 for success and 0 for failure.
package com.company.PlaySDK;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class IPlaySDK {
    private static final int JPG_TYPE = 1;
    private static final int PICTURE_WIDTH = 352;
    private static final int PICTURE_HEIGHT = 288;

    private static int nextPort = 1;
    private static final Set<Integer> ports = new HashSet<Integer>();
    private static final Set<Integer> open = new HashSet<Integer>();
    private static final Set<Integer> playing = new HashSet<Integer>();

    /** Nothing is drawn, so there is nothing to attach to the surface. */
    public static void InitSurface(int port, SurfaceView surfaceView) {
    }

    public static synchronized int PLAYGetFreePort() {
        int port = nextPort++;
        ports.add(port);
        return port;
    }

    public static synchronized int PLAYReleasePort(int port) {
        open.remove(port);
        playing.remove(port);
        return result(ports.remove(port));
    }

    public static synchronized int PLAYOpenStream(int port, byte[] fileHeader, int headerSize, int bufferSize) {
        return result(ports.contains(port) && open.add(port));
    }

    public static synchronized int PLAYCloseStream(int port) {
        playing.remove(port);
        return result(open.remove(port));
    }

    public static synchronized int PLAYPlay(int port, SurfaceView surfaceView) {
        return result(open.contains(port) && playing.add(port));
    }

    public static synchronized int PLAYStop(int port) {
        return result(playing.remove(port));
    }

    public static synchronized int PLAYPlaySoundShare(int port) {
        return result(playing.contains(port));
    }

    public static synchronized int PLAYStopSoundShare(int port) {
        return result(ports.contains(port));
    }

    public static synchronized int PLAYInputData(int port, byte[] buffer, int size) {
        // The data is dropped here, whereas PlaySDK hands it to its decoder.
        return result(open.contains(port));
    }

    /** Saves the current picture of a playing port to the file; only JPG (type 1). */
    public static synchronized int PLAYCatchPicEx(int port, String file, int type) {
        if (!playing.contains(port) || type != JPG_TYPE || file == null) {
            return 0;
        }
        // This is always a grey picture of fixed size, whatever the stream, unlike PlaySDK, which
        // saves the frame being shown.
        Bitmap picture = Bitmap.createBitmap(PICTURE_WIDTH, PICTURE_HEIGHT, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.DKGRAY);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                picture.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return 0;
        } finally {
            picture.recycle();
        }
        return 1;
    }

    private static int result(boolean ok) {
        return ok ? 1 : 0;
    }
}
