// Stand-in for the Hikvision HCNetSDK picture configuration structure (the SDK is not on the build
// path): only the channel name (GBK bytes).
package com.hikvision.netsdk;

public class NET_DVR_PICCFG_V30 {
    public byte[] sChanName;
}
