/* Stand-in for the Google Mobile Ads SDK (not served): no ad server is reached, so no ad ever loads. */
package com.google.android.gms.ads;

public class AdSize {
    /**
     * These sizes carry no width or height, unlike the SDK's.
     */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
}
