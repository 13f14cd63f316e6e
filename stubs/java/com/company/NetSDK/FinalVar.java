// Stand-in for the Dahua NetSDK Java API (com.company.NetSDK, jar + native library, not on the
// build path): only the configuration command name the project uses.
package com.company.NetSDK;

public class FinalVar {
    /** Alarm capability. */
    public static final String CFG_CAP_ALARM = "alarm";
}
