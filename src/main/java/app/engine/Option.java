/*
 * Names a typed option by a non-empty string key, with a default value and an updater that feeds
 * the key bytes and a value into a message digest. Equality and hashing rest on the key string
 * alone, so two options with the same key but different defaults or updaters are equal. The key
 * bytes are encoded once, on the first update, and reused after that.
 */
package app.engine;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class Option<T> {
    /**
     * Shared no-op updater, so options built without one add nothing to the digest.
     */
    private static final Updater<Object> EMPTY_UPDATER = new Updater<Object>() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        }
    };
    /**
     * Volatile cache of the UTF-8 key bytes; two threads racing here can only encode it twice,
     * giving equal arrays.
     */
    private volatile byte[] keyBytes;
    private final String key;
    private final T value;
    private final Updater<T> updater;

    public interface Updater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }

    private Option(String key, T defaultValue, Updater<T> updater) {
        this.key = Preconditions.checkNotEmpty(key);
        this.value = defaultValue;
        this.updater = Preconditions.checkNotNull(updater);
    }

    public static <T> Option<T> with(String key, T defaultValue) {
        return new Option<>(key, defaultValue, emptyUpdater());
    }

    public static <T> Option<T> withUpdater(String key, T defaultValue, Updater<T> updater) {
        return new Option<>(key, defaultValue, updater);
    }

    private byte[] getKeyBytes() {
        if (this.keyBytes == null) {
            this.keyBytes = this.key.getBytes(Key.CHARSET);
        }
        return this.keyBytes;
    }

    public static <T> Option<T> ofKey(String key) {
        return new Option<>(key, null, emptyUpdater());
    }

    /**
     * The unchecked cast holds because the shared updater never reads its value.
     */
    private static <T> Updater<T> emptyUpdater() {
        return (Updater<T>) EMPTY_UPDATER;
    }

    public T getValue() {
        return this.value;
    }

    public void update(T value, MessageDigest messageDigest) {
        this.updater.update(getKeyBytes(), value, messageDigest);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Option) {
            return this.key.equals(((Option) obj).key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{key='" + this.key + '\'' + '}';
    }
}
