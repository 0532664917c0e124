/* Stand-in for the Google Mobile Ads SDK (not served): no ad server is reached, so no ad ever loads. */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
}
