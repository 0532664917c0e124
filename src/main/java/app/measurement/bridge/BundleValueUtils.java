/*
 * Helpers for moving typed values in and out of an Android Bundle: one reads a key with a type
 * check and a fallback, and the other stores a value under the fixed key "value".
 */
package app.measurement.bridge;

import android.os.Bundle;

public final class BundleValueUtils {

    /**
     * Returns defaultValue when the key is absent or maps to null. Returns the stored value when
     * its class is the requested type or a subtype of it. Otherwise it throws an
     * IllegalStateException naming the key and both types; for example, asking for Long when the
     * bundle holds an Integer throws.
     */
    public static <T> T getBundleValue(Bundle bundle, String key, Class<T> type, T defaultValue) {
        Object value = bundle.get(key);

        if (value == null) {
            return defaultValue;
        }

        if (type.isAssignableFrom(value.getClass())) {
            //noinspection unchecked
            return (T) value;
        } else {
            throw new IllegalStateException(String.format("Invalid conditional user property field type." +
                                                          " '%s' expected [%s] but was [%s]", key, type.getCanonicalName(), value.getClass().getCanonicalName()));
        }
    }

    /**
     * Double and Long keep their type; anything else is stored as its toString(), so an Integer 5
     * becomes the string "5". A null value throws a NullPointerException at toString.
     */
    public static void putValueInBundle(Bundle bundle, Object value) {
        if (value instanceof Double) {
            bundle.putDouble("value", (Double) value);
        } else if (value instanceof Long) {
            bundle.putLong("value", (Long) value);
        } else {
            bundle.putString("value", value.toString());
        }
    }
}
