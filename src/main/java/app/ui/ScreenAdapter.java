package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Scales layout sizes from a 1080x1920 design at 420 dpi to the current screen.
 */
public class ScreenAdapter {
    private static final double DEFAULT_DPI = 420.0;
    private static final double DEFAULT_SCREEN_WIDTH = 1080.0;
    private static final double DEFAULT_SCREEN_HEIGHT = 1920.0;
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
     * In landscape the axes swap, so heights use the width ratio.
     */
    public static double scaleHeight(double scaled) {
        return scaled * (isPortrait ? heightScale : widthScale) * densityScale;
    }

    public static double scaleWidth(double scaled) {
        return scaled * (isPortrait ? widthScale : heightScale) * densityScale;
    }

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
        screenWidth = (double) size[0];
        screenHeight = (double) size[1];
        designDpi = context.getResources().getDisplayMetrics().densityDpi;
        // On a 420 dpi screen this is 1.0; at 280 dpi it is 1.5.
        densityScale = 420.0d / designDpi;
        // Orientation value 1 is portrait.
        isPortrait = context.getResources().getConfiguration().orientation == 1;
        // A 1440 px wide screen gives 1.333.
        widthScale = screenWidth / 1080.0d;
        heightScale = screenHeight / 1920.0d;
    }

    public static void adaptView(View view) {
        ViewGroup.LayoutParams para = view.getLayoutParams();
        // Only positive fixed sizes scale; MATCH_PARENT (-1), WRAP_CONTENT (-2) and zero stay as
        // they are.
        if (!(para.width == -1 || para.width == -1 || para.width == -2 || para.width <= 0)) {
            para.width = (int) scaleWidth((double) para.width);
        }
        if (!(para.height == -1 || para.height == -1 || para.height == -2 || para.height <= 0)) {
            para.height = (int) scaleHeight((double) para.height);
        }
        // Only positive margins scale, so negative overlaps are left unchanged.
        if (para instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) para;
            if (marginLayoutParams.leftMargin > 0) {
                marginLayoutParams.leftMargin = (int) scaleWidth((double) marginLayoutParams.leftMargin);
            }
            if (marginLayoutParams.rightMargin > 0) {
                marginLayoutParams.rightMargin = (int) scaleWidth((double) marginLayoutParams.rightMargin);
            }
            if (marginLayoutParams.topMargin > 0) {
                marginLayoutParams.topMargin = (int) scaleHeight((double) marginLayoutParams.topMargin);
            }
            if (marginLayoutParams.bottomMargin > 0) {
                marginLayoutParams.bottomMargin = (int) scaleHeight((double) marginLayoutParams.bottomMargin);
            }
            // Start and end margins are set to match left and right, which assumes left-to-right
            // layout.
            if (Build.VERSION.SDK_INT >= 17) {
                try {
                    marginLayoutParams.setMarginStart(marginLayoutParams.leftMargin);
                    marginLayoutParams.setMarginEnd(marginLayoutParams.rightMargin);
                } catch (Exception e) {
                }
            }
        }
        // Layout params are set again so the view picks up the changes.
        view.setLayoutParams(para);
        // Padding scales every time, so adapting a view twice scales it twice.
        view.setPadding(
                (int) scaleWidth((double) view.getPaddingLeft()),
                (int) scaleHeight((double) view.getPaddingTop()),
                (int) scaleWidth((double) view.getPaddingRight()),
                (int) scaleHeight((double) view.getPaddingBottom())
        );
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Unit 0 is pixels; getTextSize already returns pixels, so the size scales by height.
            textView.setTextSize(0, (int) scaleHeight((double) textView.getTextSize()));
        }
    }

    /**
     * Adapts the view first, then each child depth first.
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
