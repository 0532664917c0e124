/*
 * Supplies fixed ad unit ID strings for banner, interstitial and rewarded formats and starts the
 * Mobile Ads SDK.
 */
package app.util;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Helper class for accessing AD unit IDs.
 */
public class AdUnitIds {

    /**
     * Returns the AD unit ID for the app.
     */
    public static String getBannerAdUnitId() {
        // Each getter returns a compile-time constant, so the IDs cannot vary by build or device
        // here.
        return "ca-app-pub-0000000000000000/0000000001";
    }

    public static String getInterstitialAdUnitId() {
        return "ca-app-pub-0000000000000000/0000000002";
    }

    public static String getRewardedAdUnitId() {
        return "ca-app-pub-0000000000000000/0000000003";
    }

    public static void initialize(Context context) {
        // The completion listener is empty, so callers get no signal when initialization ends or
        // what status it reports.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }
}
