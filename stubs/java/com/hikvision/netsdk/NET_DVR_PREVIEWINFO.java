// Stand-in for the Hikvision HCNetSDK preview parameters (the SDK is not on the build path).
package com.hikvision.netsdk;

public class NET_DVR_PREVIEWINFO {
    public int lChannel;
    /** 0 main stream, 1 sub stream. */
    public int dwStreamType;
    /** 0 non-blocking, 1 blocking. */
    public int bBlocked;
}
