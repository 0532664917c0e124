/*
 * Names the drawable resource id of the app divider.
 */
package app.resources.ids;

import com.galvolix.videorotator.R;

public final class DrawableResourceIds {
    public static final int app_divider = R.drawable.app_divider;
}
