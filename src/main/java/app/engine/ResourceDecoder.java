/*
 * Decodes a source into a sized resource and reports whether it handles a source.
 */
package app.engine;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    Resource<Z> decode(T source, int width, int height, Options options) throws IOException;
    boolean handles(T t, Options options) throws IOException;
}
