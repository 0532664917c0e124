/*
 * Names the drawable resource id of the remove-ad background.
 */
package billing;

import com.galvolix.videorotator.R;

public final class BillingDrawableIds {
    public static final int removeAdBackground = R.drawable.remove_ad_background;
}
