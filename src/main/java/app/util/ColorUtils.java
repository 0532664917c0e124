package app.util;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * What ContextCompat lacks among the colour look-ups.
 */
public class ColorUtils {
    /** The colours of an array resource, in order. */
    public static int[] getColors(Context context, int arrayId) {
        TypedArray array = context.getResources().obtainTypedArray(arrayId);
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            // An undefined entry reads as 0, which is transparent.
            colors[i] = array.getColor(i, 0);
        }
        // The TypedArray must not be used after recycle.
        array.recycle();
        return colors;
    }
}
