// Stand-in for the Hikvision HCNetSDK device info structure (the SDK is not on the build path):
// the channel counts and first channel numbers a login fills in.
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
    /** Analog channels and the first analog channel number. */
    public byte byChanNum;
    public byte byStartChan;
    /** IP channels and the first IP channel number. */
    public byte byIPChanNum;
    public byte byStartDChan;
}
