/* Stand-in for the GifImageView library (not served): an ImageView that plays a GIF's frames,
 * decoded with Glide's gifdecoder. */
package com.felipecsl.gifimageview.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

public class GifImageView extends ImageView implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GifDecoder decoder;
    private boolean animating;

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Decodes the GIF; frames show once the animation starts. */
    public void setBytes(byte[] bytes) {
        stopAnimation();
        decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
        decoder.read(bytes);
    }

    public void startAnimation() {
        if (decoder != null && !animating) {
            animating = true;
            handler.post(this);
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    public void stopAnimation() {
        animating = false;
        handler.removeCallbacks(this);
    }

    /** Shows the next frame and schedules the one after it, if the GIF has more than one. */
    @Override
    public void run() {
        decoder.advance();
        Bitmap frame = decoder.getNextFrame();
        if (frame != null) {
            setImageBitmap(frame);
        }
        if (animating && decoder.getFrameCount() > 1) {
            handler.postDelayed(this, Math.max(decoder.getNextDelay(), 20));
        }
    }
}
