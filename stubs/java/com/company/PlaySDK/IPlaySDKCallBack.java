// Stand-in for the Dahua PlaySDK callbacks (com.company.PlaySDK.IPlaySDKCallBack, jar + native
// library, not on the build path): only the demux callback and its info structure, which the
// project implements but reads nothing of.
package com.company.PlaySDK;

public class IPlaySDKCallBack {

    /** Information about one demuxed frame. */
    public static class DEMUX_INFO {
    }

    public interface fDemuxCBFun {
        void invoke(int nPort, byte[] pOrgBuffer, int nOrgLen, byte[] pBuffer, int nLen, DEMUX_INFO stInfo, long dwUser);
    }
}
