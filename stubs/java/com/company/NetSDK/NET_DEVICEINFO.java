// Stand-in for the Dahua NetSDK Java API (com.company.NetSDK, jar + native library, not on the
// build path): the device info a login fills in; only the channel count.
package com.company.NetSDK;

public class NET_DEVICEINFO {
    /** Video channels; -1 means "ask the production definition". */
    public byte byChanNum;
}
