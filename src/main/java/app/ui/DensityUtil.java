/*
 * Converts dp to pixels using horizontal dpi over 160; for example, xdpi 320 turns 10 dp into 20
 * px.
 */
package app.ui;

import android.content.Context;

public class DensityUtil {

    private static float getXdpiScale(Context context) {
        return context.getResources().getDisplayMetrics().xdpi / 160;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * getXdpiScale(context));
    }
}
