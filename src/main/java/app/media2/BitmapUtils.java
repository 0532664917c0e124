/*
 * Helpers for bitmap size. One scales an in-memory bitmap to fit a box. The other decodes a file
 * at reduced resolution: it first reads only the image bounds, then picks a power-of-two sample
 * size.
 */
package app.media2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;

public class BitmapUtils {
    static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        // A non-positive bound means no limit, so the original bitmap is returned unchanged.
        if (maxHeight <= 0 || maxWidth <= 0) {
            return bitmap;
        }
        try {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            // keep the aspect ratio and fit inside the requested bounds
            float min = Math.min(maxWidth / width, maxHeight / height);
            // Example: fitting 400x200 into 100x100 gives factors 0.25 and 0.5, the minimum is
            // 0.25, and the result is 100x50. The factor can exceed 1, so smaller bitmaps are
            // enlarged.
            return Bitmap.createScaledBitmap(bitmap, (int) (width * min), (int) (height * min), true);
        } catch (Throwable th) {
            th.printStackTrace();
            return bitmap;
        }
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // The sample size doubles while both half dimensions, divided by it, still exceed the
            // request, so the decoded image stays at least the requested size. Example: 4000x3000
            // for 500x500 gives halves 2000x1500; the size goes 1, then 2, then 4, and stops when
            // 500 > 500 fails, so the decode is 1000x750.
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) throws FileNotFoundException {
        File file = new File(path);
        if (file.exists()) {
            if (reqHeight > 0) {
                if (reqWidth > 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // This first pass fills only outWidth and outHeight and allocates no pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
                    options.inJustDecodeBounds = false;
                    return BitmapFactory.decodeFile(path, options);
                }
            }
            // Without two positive bounds the file is decoded at full size, and an exception there
            // yields null. Exceptions on the sampled path above propagate to the caller.
            try {
                return BitmapFactory.decodeFile(path);
            } catch (Exception e) {
                return null;
            }
        } else {
            throw new FileNotFoundException();
        }
    }
}
