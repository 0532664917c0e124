package app.db;

import java.io.Closeable;

/**
 * Closeable compiled program whose parameters are bound by index, with one typed setter each for
 * blob, double, long, null and string values.
 */
public interface SqliteProgram extends Closeable {
    void bindBlob(int index, byte[] value);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindNull(int index);

    void bindString(int index, String value);
}
