/*
 * Computes, once at class load, a flag per Android API level from Build.VERSION.SDK_INT, so
 * callers test a boolean instead of comparing numbers. The static block fills the flags from the
 * highest level down, and each lower flag reuses the one above it. Two helper methods map release
 * names onto the matching flags.
 */
package app.compat;

import android.os.Build;

public class SdkFeatures {
    public static final boolean isAtLeastApi12;
    public static final boolean isAtLeastApi13;
    public static final boolean isAtLeastApi14;
    public static final boolean isAtLeastApi16;
    public static final boolean isAtLeastApi17;
    public static final boolean isAtLeastApi18;
    public static final boolean isAtLeastApi19;
    public static final boolean isAtLeastApi21;
    public static final boolean isAtLeastApi23;
    public static final boolean isAtLeastApi24;
    public static final boolean isAtLeastApi26;
    public static final boolean isAtLeastApi28;
    public static final boolean isAtLeastApi29;
    public static final boolean isAtLeastApi30;

    static {
        // Each step ORs the flag above with its own comparison. The OR never changes the result,
        // since an SDK_INT of at least 30 is also at least 29; it only skips the comparison. For
        // SDK_INT 26, flags 30, 29 and 28 are false, 26 is true, and every lower flag follows as
        // true.
        boolean atLeast30 = Build.VERSION.SDK_INT >= 30;
        isAtLeastApi30 = atLeast30;
        boolean atLeast29 = atLeast30 || Build.VERSION.SDK_INT >= 29;
        isAtLeastApi29 = atLeast29;
        boolean atLeast28 = atLeast29 || Build.VERSION.SDK_INT >= 28;
        isAtLeastApi28 = atLeast28;
        boolean atLeast26 = atLeast28 || Build.VERSION.SDK_INT >= 26;
        isAtLeastApi26 = atLeast26;
        boolean atLeast24 = atLeast26 || Build.VERSION.SDK_INT >= 24;
        isAtLeastApi24 = atLeast24;
        boolean atLeast23 = atLeast24 || Build.VERSION.SDK_INT >= 23;
        isAtLeastApi23 = atLeast23;
        boolean atLeast21 = atLeast23 || Build.VERSION.SDK_INT >= 21;
        isAtLeastApi21 = atLeast21;
        boolean atLeast19 = atLeast21 || Build.VERSION.SDK_INT >= 19;
        isAtLeastApi19 = atLeast19;
        boolean atLeast18 = atLeast19 || Build.VERSION.SDK_INT >= 18;
        isAtLeastApi18 = atLeast18;
        boolean atLeast17 = atLeast18 || Build.VERSION.SDK_INT >= 17;
        isAtLeastApi17 = atLeast17;
        boolean atLeast16 = atLeast17 || Build.VERSION.SDK_INT >= 16;
        isAtLeastApi16 = atLeast16;
        boolean atLeast14 = atLeast16 || Build.VERSION.SDK_INT >= 14;
        isAtLeastApi14 = atLeast14;
        boolean atLeast13 = atLeast14 || Build.VERSION.SDK_INT >= 13;
        isAtLeastApi13 = atLeast13;
        // Levels 15, 20, 22, 25 and 27 have no flag, so code that needs one of them must compare
        // SDK_INT itself.
        isAtLeastApi12 = atLeast13 || Build.VERSION.SDK_INT >= 12;
    }

    /**
     * Android 10 is API level 29.
     */
    public static boolean isAndroid10OrLater() {
        return isAtLeastApi29;
    }

    /**
     * Android 11 is API level 30.
     */
    public static boolean isAndroid11OrLater() {
        return isAtLeastApi30;
    }
}
