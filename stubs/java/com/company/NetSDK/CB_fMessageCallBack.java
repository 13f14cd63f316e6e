// Stand-in for the Dahua NetSDK Java API (com.company.NetSDK, jar + native library, not on the
// build path): the callback for device messages (alarms, play results).
package com.company.NetSDK;

public interface CB_fMessageCallBack {
    boolean invoke(int lCommand, long lLoginID, Object pStuEvent, String pchDVRIP, int nDVRPort);
}
