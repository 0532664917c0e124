/*
 * Rescales a view tree's fixed sizes, margins, padding and text sizes from a 1080×1920, 420 dpi
 * baseline to the current screen. initScreenMetrics, reached through init, fills the shared static
 * factors from the display. Until it runs, every factor is 1.0 and scaling leaves values
 * unchanged. adaptTree then walks the tree depth-first, and adaptView rewrites each view's values
 * in place, so adapting the same views twice applies the factors twice.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

public class ScreenAdapter {
    /**
     * Baseline the layouts are measured against: 420 dpi and 1080×1920 pixels.
     */
    private static final double DEFAULT_DPI = 420.0;
    private static final double DEFAULT_SCREEN_WIDTH = 1080.0;
    private static final double DEFAULT_SCREEN_HEIGHT = 1920.0;
    /**
     * Holds the display's densityDpi once initScreenMetrics has run, and 420 before that.
     */
    private static double designDpi = DEFAULT_DPI;
    private static double heightScale = 1.0;
    private static double densityScale = 1.0;
    private static double screenWidth = DEFAULT_SCREEN_WIDTH;
    private static double screenHeight = DEFAULT_SCREEN_HEIGHT;
    private static boolean isPortrait = true;
    private static double widthScale = 1.0;

    public static void adapt(View root) {
        adaptTree(root);
    }

    public static void init(Activity activity) {
        initScreenMetrics(activity.getApplicationContext());
    }

    /**
     * In landscape the width and height factors swap roles. Example: a 1440×2560 portrait screen
     * at 560 dpi gives factors 1.333 and 0.75, so 100 scales to 100.
     */
    public static double scaleHeight(double scaled) {
        return scaled * (isPortrait ? heightScale : widthScale) * densityScale;
    }

    public static double scaleWidth(double scaled) {
        return scaled * (isPortrait ? widthScale : heightScale) * densityScale;
    }

    /**
     * Falls back to getWidth and getHeight when getSize is absent at runtime, which shows up as
     * NoSuchMethodError.
     */
    private static int[] getScreenSize(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        try {
            defaultDisplay.getSize(size);
        } catch (NoSuchMethodError e) {
            size.x = defaultDisplay.getWidth();
            size.y = defaultDisplay.getHeight();
        }
        return new int[]{size.x, size.y};
    }

    public static void initScreenMetrics(Context context) {
        int[] size = getScreenSize(context);
        screenWidth = size[0];
        screenHeight = size[1];
        designDpi = context.getResources().getDisplayMetrics().densityDpi;
        // Shrinks sizes on denser screens: 420 dpi gives 1.0, and 560 dpi gives 0.75.
        densityScale = DEFAULT_DPI / designDpi;
        isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        widthScale = screenWidth / DEFAULT_SCREEN_WIDTH;
        heightScale = screenHeight / DEFAULT_SCREEN_HEIGHT;
    }

    /**
     * Layout params must already be set. Fixed sizes and positive margins are multiplied and then
     * truncated toward zero, so 10 px at a factor of 0.75 becomes 7.
     */
    public static void adaptView(View view) {
        ViewGroup.LayoutParams para = view.getLayoutParams();
        // Only positive fixed sizes scale; MATCH_PARENT, WRAP_CONTENT and zero stay as they are.
        if (!(para.width == ViewGroup.LayoutParams.MATCH_PARENT
                || para.width == ViewGroup.LayoutParams.WRAP_CONTENT || para.width <= 0)) {
            para.width = (int) scaleWidth(para.width);
        }
        if (!(para.height == ViewGroup.LayoutParams.MATCH_PARENT
                || para.height == ViewGroup.LayoutParams.WRAP_CONTENT || para.height <= 0)) {
            para.height = (int) scaleHeight(para.height);
        }
        if (para instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) para;
            if (marginLayoutParams.leftMargin > 0) {
                marginLayoutParams.leftMargin = (int) scaleWidth(marginLayoutParams.leftMargin);
            }
            if (marginLayoutParams.rightMargin > 0) {
                marginLayoutParams.rightMargin = (int) scaleWidth(marginLayoutParams.rightMargin);
            }
            if (marginLayoutParams.topMargin > 0) {
                marginLayoutParams.topMargin = (int) scaleHeight(marginLayoutParams.topMargin);
            }
            if (marginLayoutParams.bottomMargin > 0) {
                marginLayoutParams.bottomMargin = (int) scaleHeight(marginLayoutParams.bottomMargin);
            }
            // On API 17 and later, copies the scaled left and right margins into start and end;
            // any exception here is ignored and the left and right values stay.
            if (Build.VERSION.SDK_INT >= 17) {
                try {
                    marginLayoutParams.setMarginStart(marginLayoutParams.leftMargin);
                    marginLayoutParams.setMarginEnd(marginLayoutParams.rightMargin);
                } catch (Exception e) {
                }
            }
        }
        // Reassigning the same params object makes the view pick up the changed sizes.
        view.setLayoutParams(para);
        // Padding scales on all four sides, including zero, which stays zero.
        view.setPadding(
                (int) scaleWidth(view.getPaddingLeft()),
                (int) scaleHeight(view.getPaddingTop()),
                (int) scaleWidth(view.getPaddingRight()),
                (int) scaleHeight(view.getPaddingBottom())
        );
        if (view instanceof TextView) {
            // The text size is truncated to a whole pixel count before it is applied.
            TextView textView = (TextView) view;
            // getTextSize already returns pixels, so the size scales by height.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) scaleHeight(textView.getTextSize()));
        }
    }

    /**
     * Adapts the parent before its children, recursing through every nested ViewGroup.
     */
    public static void adaptTree(View rootView) {
        adaptView(rootView);
        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                adaptTree(viewGroup.getChildAt(i));
            }
        }
    }
}
