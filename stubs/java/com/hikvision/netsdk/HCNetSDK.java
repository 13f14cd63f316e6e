// Stand-in for the Hikvision HCNetSDK (Android jar + native library, not on the build path): a
// plain device stand-in with only the members the project calls. There is no real device: a login
// with a user, a password and a valid port succeeds and reports 4 analog channels starting at 1;
// live play sends one stream header to the callback; recording creates the file.
package com.hikvision.netsdk;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Set;

public class HCNetSDK {
    /** Error codes, as the project's MonitorServerModel explains them. */
    private static final int ERROR_PASSWORD = 1;
    private static final int ERROR_NOT_INIT = 3;
    private static final int ERROR_CHANNEL = 4;
    private static final int ERROR_CONNECT = 7;
    private static final int ERROR_PARAMETER = 17;

    private static final int GET_PICCFG_V30 = 1002;
    private static final int CHANNEL_COUNT = 4;
    private static final int START_CHANNEL = 1;
    /** Stream header handed to the live-data callback. */
    private static final byte[] STREAM_HEADER = new byte[40];

    private static final HCNetSDK instance = new HCNetSDK();

    private boolean initialised;
    private int nextUserId;
    private int nextPlayHandle;
    private final Set<Integer> plays = new HashSet<Integer>();
    private final Set<Integer> logins = new HashSet<Integer>();
    private final Set<Integer> recordings = new HashSet<Integer>();
    private volatile int lastError;

    public static HCNetSDK getInstance() {
        return instance;
    }

    public synchronized boolean NET_DVR_Init() {
        initialised = true;
        return true;
    }

    /** No log is written. */
    public boolean NET_DVR_SetLogToFile(int level, String dir, boolean autoDelete) {
        return true;
    }

    public int NET_DVR_GetLastError() {
        return lastError;
    }

    /** Answers a user id >= 0, or -1 (bad user/password, or a port nothing can listen on). */
    public synchronized int NET_DVR_Login_V30(String ip, int port, String user, String password,
                                              NET_DVR_DEVICEINFO_V30 deviceInfo) {
        if (!initialised) {
            return fail(ERROR_NOT_INIT);
        }
        if (deviceInfo == null) {
            return fail(ERROR_PARAMETER);
        }
        if (ip == null || ip.length() == 0 || port <= 0 || port > 65535) {
            return fail(ERROR_CONNECT);
        }
        if (user == null || user.length() == 0 || password == null || password.length() == 0) {
            return fail(ERROR_PASSWORD);
        }
        deviceInfo.byChanNum = CHANNEL_COUNT;
        deviceInfo.byStartChan = START_CHANNEL;
        deviceInfo.byIPChanNum = 0;
        deviceInfo.byStartDChan = 0;
        int userId = nextUserId++;
        logins.add(userId);
        return userId;
    }

    public synchronized boolean NET_DVR_Logout_V30(int userId) {
        return logins.remove(userId) || failed(ERROR_PARAMETER);
    }

    /** Only the picture configuration (1002): the channel is named "通道N". */
    public synchronized boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, NET_DVR_PICCFG_V30 config) {
        if (!logins.contains(userId) || command != GET_PICCFG_V30 || config == null) {
            return failed(ERROR_PARAMETER);
        }
        if (!validChannel(channel)) {
            return failed(ERROR_CHANNEL);
        }
        try {
            config.sChanName = ("通道" + channel).getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            return failed(ERROR_PARAMETER);
        }
        return true;
    }

    /**
     * Answers a play handle and, from another thread (as the SDK does), hands the callback one
     * stream header.
     */
    public int NET_DVR_RealPlay_V40(int userId, NET_DVR_PREVIEWINFO previewInfo, final RealPlayCallBack callBack) {
        final int handle;
        synchronized (this) {
            if (!logins.contains(userId) || previewInfo == null) {
                return fail(ERROR_PARAMETER);
            }
            if (!validChannel(previewInfo.lChannel)) {
                return fail(ERROR_CHANNEL);
            }
            handle = nextPlayHandle++;
            plays.add(handle);
        }
        if (callBack != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    callBack.fRealDataCallBack(handle, 1, STREAM_HEADER.clone(), STREAM_HEADER.length);
                }
            }, "HCNetSDK-RealPlay-" + handle);
            thread.setDaemon(true);
            thread.start();
        }
        return handle;
    }

    public synchronized boolean NET_DVR_StopRealPlay(int playHandle) {
        recordings.remove(playHandle);
        return plays.remove(playHandle) || failed(ERROR_PARAMETER);
    }

    /** Starts recording the live stream of the handle into the file (created here). */
    public synchronized boolean NET_DVR_SaveRealData(int playHandle, String file) {
        if (!plays.contains(playHandle) || file == null) {
            return failed(ERROR_PARAMETER);
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(STREAM_HEADER);
            out.close();
        } catch (IOException e) {
            return failed(ERROR_PARAMETER);
        }
        recordings.add(playHandle);
        return true;
    }

    public synchronized boolean NET_DVR_StopSaveRealData(int playHandle) {
        return recordings.remove(playHandle) || failed(ERROR_PARAMETER);
    }

    private static boolean validChannel(int channel) {
        return channel >= START_CHANNEL && channel < START_CHANNEL + CHANNEL_COUNT;
    }

    private int fail(int error) {
        lastError = error;
        return -1;
    }

    private boolean failed(int error) {
        lastError = error;
        return false;
    }
}
