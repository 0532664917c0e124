package bitmaps;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Bitmaps that are no longer shown, kept until the cache is cleared, which frees them.
 */
public final class BitmapPool {
    private static final List<Bitmap> released = new ArrayList<>();

    private BitmapPool() {
    }

    public static synchronized void release(Bitmap bitmap) {
        // Already recycled bitmaps are skipped.
        if (bitmap != null && !bitmap.isRecycled()) {
            released.add(bitmap);
        }
    }

    public static synchronized void clearCache() {
        for (Bitmap bitmap : released) {
            // A released bitmap must no longer be drawn, because it is recycled here.
            bitmap.recycle();
        }
        released.clear();
    }
}
