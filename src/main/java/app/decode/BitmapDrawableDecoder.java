package app.decode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * Wraps a Bitmap decoder so its result comes back as a BitmapDrawable bound to the given
 * Resources.
 */
public class BitmapDrawableDecoder<DataType> implements load.ResourceDecoder<DataType, BitmapDrawable> {
    private final load.ResourceDecoder<DataType, Bitmap> bitmapDecoder;
    private final Resources resources;

    public BitmapDrawableDecoder(Resources resources, load.ResourceDecoder<DataType, Bitmap> decoder) {
        this.resources = util.Preconditions.checkNotNull(resources);
        this.bitmapDecoder = util.Preconditions.checkNotNull(decoder);
    }

    @Override
    public boolean handles(DataType source, load.Options options) throws IOException {
        // Accepts exactly the sources the wrapped Bitmap decoder accepts.
        return this.bitmapDecoder.handles(source, options);
    }

    @Override
    public engine.Resource<BitmapDrawable> decode(DataType source, int width, int height, load.Options options) throws IOException {
        engine.Resource<Bitmap> bitmapResource = this.bitmapDecoder.decode(source, width, height, options);
        // Wraps the decoded Bitmap resource together with the Resources used to build the
        // drawable.
        return BitmapDrawableResource.obtain(this.resources, bitmapResource);
    }
}
