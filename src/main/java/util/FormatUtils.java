package util;

import java.io.File;
import java.util.Locale;

/**
 * Texts shown for media rows.
 */
public class FormatUtils {
    /** The file name without its extension, e.g. "/a/My clip.mp4" gives "My clip". */
    public static String titleFromPath(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with its only dot whole: ".nomedia" stays ".nomedia".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** A byte count for people, e.g. 1536 gives "1.5 KB". */
    public static String formatCount(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        // Stops at TB, so 1 PB (2^50 bytes) shows as "1024.0 TB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /** A duration in ms as "mm:ss", with hours in front when there are any. */
    public static String formatDuration(long millis) {
        // Whole seconds only: 59999 ms gives "00:59", 3725000 ms gives "1:02:05".
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
