// Stand-in for the Hikvision HCNetSDK live-data callback (the SDK is not on the build path).
package com.hikvision.netsdk;

public interface RealPlayCallBack {
    /** iDataType 1 is the stream header, others are stream data. */
    void fRealDataCallBack(int iRealHandle, int iDataType, byte[] pDataBuffer, int iDataSize);
}
