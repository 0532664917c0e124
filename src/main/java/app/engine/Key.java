package app.engine;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * CHARSET is used by implementations such as Option to turn key strings into digest bytes.
 */
public interface Key {
    // Define the Charset for the Key interface
    Charset CHARSET = Charset.forName("UTF-8");
    void updateDiskCacheKey(MessageDigest messageDigest);
    /**
     * Redeclaring these does not force implementations to override them; Object's versions still
     * satisfy the interface.
     */
    @Override
    boolean equals(Object o);
    @Override
    int hashCode();
}
