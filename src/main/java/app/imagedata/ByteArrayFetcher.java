/*
 * Wraps a byte array as a Glide resource whose size is its length in bytes, for Glide's memory
 * accounting.
 */
package app.imagedata;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * 用于获取图片字节数据
 */
public class ByteArrayFetcher implements Resource<byte[]> {
    private final byte[] data;

    public ByteArrayFetcher(byte[] data) {
        // Null is rejected at construction, so get and getSize never see a null array.
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return data;
    }

    /**
     * Nothing is pooled, so there is nothing to return.
     */
    @Override
    public void recycle() {
        // Do nothing.
    }

    @Override
    public int getSize() {
        return data.length;
    }
}
