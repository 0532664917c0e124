/*
 * Small lookups: one reads a string resource by name and gives null when it is missing, and the
 * other maps a key to a value through two parallel arrays.
 */
package app.measurement.bridge;

import android.content.Context;
import android.content.res.Resources;

import app.common.internal.ResourceStringLookup;

public final class ResourceLookup {

    public static String getResourceString(Context context, String name) {
        try {
            // Resources.NotFoundException becomes a null result, so callers must handle null
            // rather than catch an exception.
            return new ResourceStringLookup(context).getStringByName(name);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Only indexes below the shorter array's length are compared, and the first match wins. For
     * example, keys {"a","b"} with values {"1"} return null for "b". A null key matches a null
     * entry.
     */
    public static String lookupByKey(String key, String[] keys, String[] values) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(keys);
        com.google.android.gms.common.internal.Preconditions.checkNotNull(values);
        for (int i = 0; i < Math.min(keys.length, values.length); i++) {
            if (key == null && keys[i] == null || (key == null ? false : key.equals(keys[i]))) return values[i];
        }
        return null;
    }
}
