// Stand-in for the Dahua NetSDK Java API (com.company.NetSDK, jar + native library, not on the
// build path): the parsed alarm capability; the project reads none of its fields.
package com.company.NetSDK;

public class CFG_CAP_ALARM_INFO {
}
