package app.imagedata;

import c1.Com4;

import i0.LpT7;

/**
 * 用于获取图片字节数据
 */
public class ByteArrayFetcher implements LpT7<byte[]> {
    private final byte[] data;

    public ByteArrayFetcher(byte[] data) {
        this.data = Com4.return__2(data);
    }

    @Override
    public Class<byte[]> abstract__2() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public void return__2() {
        // Do nothing.
    }

    @Override
    public int volatile__2() {
        return data.length;
    }
}
