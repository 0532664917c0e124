/*
 * Info logging gated by isLoggable, which returns false, so log writes nothing; otherwise a null
 * tag or message gets a default.
 */
package app.logging;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "lpt3";

    public static boolean isLoggable() {
        return false;
    }

    public static void log(String tag, String message) {
        if (isLoggable())
            Log.i(tag == null ?  TAG : tag, message == null ? "" : message);
    }
}
