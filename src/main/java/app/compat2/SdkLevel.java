/*
 * Maps the device API level, once at class load, into one of three codes in SDK_LEVEL.
 */
package app.compat2;

import android.os.Build;

/**
 * A class that provides SDK version information.
 */
public class SdkLevel {

    public static final int SDK_LEVEL;

    private static final int LEVEL_18 = 1;
    private static final int LEVEL_BASE = 0;
    private static final int LEVEL_21 = 2;

    static {
        int version = Build.VERSION.SDK_INT;
        // Tested newest first, so API 21 yields 2, not 1.
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            SDK_LEVEL = LEVEL_21;
        } else if (version >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            SDK_LEVEL = LEVEL_18;
        } else {
            SDK_LEVEL = LEVEL_BASE;
        }
    }
}
