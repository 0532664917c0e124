/*
 * Checks that BitmapDrawableDecoder, given a UnitBitmapDecoder that hands a Bitmap through,
 * accepts that bitmap as a source. It also checks that the result is a BitmapDrawable wrapping
 * that very bitmap.
 */
package app.decode;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.bitmap.UnitBitmapDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapDrawableDecoderTest {
    @Test
    public void wrapsTheDecodedBitmapInADrawable() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        BitmapDrawableDecoder<Bitmap> decoder = new BitmapDrawableDecoder<>(
                RuntimeEnvironment.getApplication().getResources(), new UnitBitmapDecoder());

        assertTrue(decoder.handles(bitmap, new Options()));
        // decode gives a resource, and get unwraps the drawable, whose bitmap must be the same
        // instance that was passed in.
        BitmapDrawable drawable = decoder.decode(bitmap, 4, 3, new Options()).get();
        assertSame(bitmap, drawable.getBitmap());
    }
}
