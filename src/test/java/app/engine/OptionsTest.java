/*
 * Checks Options: a lookup falls back to the option's default, and options match by key alone. The
 * disk cache key digests only options that have an updater, so adding a plain option changes
 * equality but not the cache key.
 */
package app.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class OptionsTest {
    /**
     * The updater feeds the key's bytes and then the value's low byte into the digest; the test
     * rebuilds those bytes below to check the key.
     */
    private static final Option<Integer> QUALITY = Option.withUpdater("quality", 90,
            (keyBytes, value, digest) -> {
                digest.update(keyBytes);
                digest.update(value.byteValue());
            });

    private static byte[] cacheKey(Options options) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        options.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void optionsHoldValuesByKeyWithDefaults() throws Exception {
        Options options = new Options();
        assertEquals(Integer.valueOf(90), options.get(QUALITY));
        assertNull(options.get(Option.<String>ofKey("format")));
        // Equal despite a different default, since equality goes by key.
        assertEquals(Option.with("quality", 1), QUALITY);

        options.set(QUALITY, 50);
        assertEquals(Integer.valueOf(50), options.get(QUALITY));
        // Any option with the same key finds the stored 50.
        assertEquals(Integer.valueOf(50), options.get(Option.with("quality", 1)));

        MessageDigest expected = MessageDigest.getInstance("SHA-256");
        expected.update("quality".getBytes(StandardCharsets.UTF_8));
        // 50 fits in one byte, so byteValue is exactly 50.
        expected.update((byte) 50);
        assertArrayEquals(expected.digest(), cacheKey(options));

        Options other = new Options();
        other.putAll(options);
        assertEquals(options, other);
        other.set(Option.with("plain", "x"), "y");
        assertArrayEquals(cacheKey(options), cacheKey(other));
        // The plain option left the cache key alone but makes the two Options unequal.
        assertFalse(options.equals(other));
    }
}
