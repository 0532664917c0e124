/*
 * Specializes disk cache writing to resources and yields an encode strategy from options.
 */
package app.engine;

import com.bumptech.glide.load.EncodeStrategy;

import com.bumptech.glide.load.engine.Resource;

public interface CacheKeyProvider<T> extends DiskCacheWriter<Resource<T>> {
    EncodeStrategy getKey(Options options);
}
