// Stand-in for the Dahua NetSDK Java API (com.company.NetSDK.INetSDK, jar + native library, not
// on the build path): a plain device stand-in with only the static members the project calls.
// There is no real device: a login with a user, a password and a valid port succeeds and reports 4
// channels (0-3); live play answers a handle but sends no data; recording creates the file. The
// stand-in's devices never disconnect, so the registered callbacks are never called.
package com.company.NetSDK;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class INetSDK {
    /** Error codes, as the project's MonitorServerModel explains them. */
    private static final int ERROR_PASSWORD = 1;
    private static final int ERROR_NOT_INIT = 3;
    private static final int ERROR_CHANNEL = 4;
    private static final int ERROR_CONNECT = 7;
    private static final int ERROR_PARAMETER = 17;

    private static final int QUERY_DEV_ENABLE = 26;
    private static final int CHANNEL_COUNT = 4;
    private static final int SDK_VERSION = 30000001;

    private static boolean initialised;
    private static long nextHandle = 1;
    private static final Set<Long> logins = new HashSet<Long>();
    private static final Set<Long> plays = new HashSet<Long>();
    private static final Set<Long> recordings = new HashSet<Long>();
    private static volatile int lastError;

    /** There are no native libraries to load. */
    public static void LoadLibrarys() {
    }

    public static synchronized boolean Init(CB_fDisConnect disConnect) {
        initialised = true;
        return true;
    }

    /**
     * This is a fixed number here, whereas the real SDK reports the version of its loaded native
     * library.
     */
    public static int GetSDKVersion() {
        return SDK_VERSION;
    }

    public static int GetLastError() {
        return lastError;
    }

    public static void SetAutoReconnect(CB_fHaveReConnect haveReConnect) {
    }

    public static void SetSubconnCallBack(CB_fSubDisConnect subDisConnect) {
    }

    public static void SetDVRMessCallBack(CB_fMessageCallBack messageCallBack) {
    }

    /**
     * Answers a nonzero login handle and fills the channel count, or 0 (bad user/password, or a
     * port nothing can listen on). The error is only given by GetLastError.
     */
    public static synchronized long LoginEx(String ip, int port, String user, String password, int specCap,
                                            Object capParam, NET_DEVICEINFO deviceInfo, Integer error) {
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
        long handle = nextHandle++;
        logins.add(handle);
        return handle;
    }

    public static synchronized boolean Logout(long loginHandle) {
        return logins.remove(loginHandle) || failed(ERROR_PARAMETER);
    }

    /** Only the function-enable query (26); the stand-in device reports no optional function. */
    public static synchronized boolean QuerySystemInfo(long loginHandle, int type, Object out, int waitTime) {
        return (logins.contains(loginHandle) && type == QUERY_DEV_ENABLE && out instanceof SDK_DEV_ENABLE_INFO)
                || failed(ERROR_PARAMETER);
    }

    /** Only the alarm capability, answered as an empty JSON object. */
    public static synchronized boolean QueryNewSystemInfo(long loginHandle, String command, int channel,
                                                          char[] out, Integer error, int waitTime) {
        if (!logins.contains(loginHandle) || !FinalVar.CFG_CAP_ALARM.equals(command) || out == null || out.length < 2) {
            return failed(ERROR_PARAMETER);
        }
        out[0] = '{';
        out[1] = '}';
        return true;
    }

    public static boolean ParseData(String command, char[] in, Object out, Object reserved) {
        return (FinalVar.CFG_CAP_ALARM.equals(command) && in != null && out instanceof CFG_CAP_ALARM_INFO)
                || failed(ERROR_PARAMETER);
    }

    public static synchronized boolean QueryProductionDefinition(long loginHandle, SDK_PRODUCTION_DEFNITION definition,
                                                                 int waitTime) {
        if (!logins.contains(loginHandle) || definition == null) {
            return failed(ERROR_PARAMETER);
        }
        definition.nVideoInChannel = CHANNEL_COUNT;
        definition.nMaxRemoteInputChannels = 0;
        return true;
    }

    /** Answers a nonzero play handle for a channel 0-3 of a logged-in device, else 0. */
    public static synchronized long RealPlayEx(long loginHandle, int channel, int playType) {
        // The playType argument is ignored here, whereas the real SDK chooses the stream to play
        // by it.
        if (!logins.contains(loginHandle)) {
            return fail(ERROR_PARAMETER);
        }
        if (channel < 0 || channel >= CHANNEL_COUNT) {
            return fail(ERROR_CHANNEL);
        }
        long handle = nextHandle++;
        plays.add(handle);
        return handle;
    }

    /** The stand-in sends no stream data, so the callback is not called. */
    public static synchronized boolean SetRealDataCallBackEx(long playHandle, CB_fRealDataCallBackEx callBack, int flag) {
        return plays.contains(playHandle) || failed(ERROR_PARAMETER);
    }

    public static synchronized boolean StopRealPlay(long playHandle) {
        recordings.remove(playHandle);
        return plays.remove(playHandle) || failed(ERROR_PARAMETER);
    }

    /** Starts recording the live stream of the handle into the file (created here). */
    public static synchronized boolean SaveRealData(long playHandle, String file) {
        if (!plays.contains(playHandle) || file == null) {
            return failed(ERROR_PARAMETER);
        }
        try {
            // This only creates an empty file and nothing is written to it later, unlike the real
            // SDK, which keeps saving the stream into it.
            new FileOutputStream(file).close();
        } catch (IOException e) {
            return failed(ERROR_PARAMETER);
        }
        recordings.add(playHandle);
        return true;
    }

    public static synchronized boolean StopSaveRealData(long playHandle) {
        return recordings.remove(playHandle) || failed(ERROR_PARAMETER);
    }

    private static long fail(int error) {
        lastError = error;
        return 0;
    }

    private static boolean failed(int error) {
        lastError = error;
        return false;
    }
}
