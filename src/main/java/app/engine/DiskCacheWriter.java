/*
 * Contract for writing a data value to a file under given options, returning a boolean.
 */
package app.engine;

import java.io.File;

public interface DiskCacheWriter<T> {
    boolean write(T data, File outputFile, Options options);
}
