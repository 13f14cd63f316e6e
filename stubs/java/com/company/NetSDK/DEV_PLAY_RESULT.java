// Stand-in for the Dahua NetSDK Java API (com.company.NetSDK, jar + native library, not on the
// build path): the event of device message 12295 (play result); the project reads none of its fields.
package com.company.NetSDK;

public class DEV_PLAY_RESULT {
}
