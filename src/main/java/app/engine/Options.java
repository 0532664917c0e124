package app.engine;

import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * Maps each Option to its value; equality, hash and disk-cache digest all derive from the stored
 * entries only.
 */
public final class Options implements Key {
    private final SimpleArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    private static <T> void updateHelper(Option<T> key, Object value, MessageDigest messageDigest) {
        // The unchecked cast holds because set pairs each value with its own Option type, and
        // putAll copies from another Options.
        key.update((T) value, messageDigest);
    }

    /* Get method to retrieve the value for a given option */
    public <T> T get(Option<T> key) {
        // An option that was never set returns its default, which is null for options made with
        // ofKey.
        return this.values.containsKey(key) ? (T) this.values.get(key) : key.getValue();
    }

    /* Equals method for comparison */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            return this.values.equals(((Options) o).values);
        }
        return false;
    }

    /* Hashcode method */
    @Override
    public int hashCode() {
        return this.values.hashCode();
    }

    /* PutAll method for adding all values from another Options object */
    public void putAll(Options options) {
        this.values.putAll(options.values);
    }

    /* Set method to put a value into the options */
    public <T> Options set(Option<T> key, T value) {
        this.values.put(key, value);
        return this;
    }

    /* toString method */
    @Override
    public String toString() {
        return "Options{values=" + this.values + "}";
    }

    /* Update the disk cache key with the option's key and value */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Each entry updates the digest through its own option; options built with with or ofKey
        // add nothing.
        for (int i = 0; i < this.values.size(); i++) {
            updateHelper(this.values.keyAt(i), this.values.valueAt(i), messageDigest);
        }
    }
}
