/*
 * Names the layout resource id of the remove-ad view.
 */
package billing;

import com.galvolix.videorotator.R;

public final class BillingLayoutIds {
    public static final int removeAdView = R.layout.remove_ad_view;
}
