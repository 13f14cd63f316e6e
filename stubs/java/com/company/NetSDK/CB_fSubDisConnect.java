// Stand-in for the Dahua NetSDK Java API (com.company.NetSDK, jar + native library, not on the
// build path): the callback for a sub-connection that goes on or off line.
package com.company.NetSDK;

public interface CB_fSubDisConnect {
    void invoke(int emInterfaceType, boolean bOnline, long lOperateHandle, long lLoginID);
}
