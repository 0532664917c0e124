/*
 * Names the view resource id of the GIF view.
 */
package billing;

import com.galvolix.videorotator.R;

public final class BillingViewIds {
    public static final int gifView = R.id.gif_view;
}
