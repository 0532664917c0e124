/*
 * Lets Glide re-read a ByteBuffer from the start: each rewindAndGet moves the position back to 0
 * and returns the same buffer object.
 */
package app.imagedata;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 图片字节数据重置类
 */
public class ByteBufferRewinder implements DataRewinder<ByteBuffer> {
    /**
     * Shared with the caller, so resetting the position here also moves it for any other holder of
     * the buffer.
     */
    private final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public ByteBuffer rewindAndGet() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    @Override
    public void cleanup() {
        // Do nothing.
    }

    /**
     * Glide asks this factory for a rewinder for each ByteBuffer source. getDataClass tells Glide
     * which data type it handles.
     */
    public static class Factory implements DataRewinder.Factory<ByteBuffer> {
        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer data) {
            return new ByteBufferRewinder(data);
        }

        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }
}
