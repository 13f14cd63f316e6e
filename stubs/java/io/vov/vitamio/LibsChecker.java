// Stand-in for Vitamio's io.vov.vitamio.LibsChecker (the player library is not on the build path):
// there are no native libraries to check, so they are always ready.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
    public static boolean checkVitamioLibs(Activity context) {
        // Always true here; Vitamio's check answers false while its native libraries are not yet
        // set up.
        return true;
    }
}
