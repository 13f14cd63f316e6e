// Stand-in for the Dahua NetSDK Java API (com.company.NetSDK, jar + native library, not on the
// build path): indexes into SDK_DEV_ENABLE_INFO.IsFucEnable.
package com.company.NetSDK;

public class SDK_DEV_FUNC {
    public static final int EN_PLAYBACK_SPEED_CTRL = 0;
    public static final int EN_SCHEDULE = 1;
}
