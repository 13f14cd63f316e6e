// Stand-in for the Dahua NetSDK Java API (com.company.NetSDK, jar + native library, not on the
// build path): the callback for a device that disconnects.
package com.company.NetSDK;

public interface CB_fDisConnect {
    void invoke(long lLoginID, String pchDVRIP, int nDVRPort);
}
