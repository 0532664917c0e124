/*
 * Small wrappers around the Mobile Ads SDK. Both loaders build a fresh default AdRequest: one
 * loads an interstitial into a callback supplied by the caller, and the other attaches a listener
 * to a banner view and starts loading it.
 */
package app.media2;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdsHelper {
    public static void loadInterstitial(Context context, String adUnitId, InterstitialAdLoadCallback callback) {
        InterstitialAd.load(context, adUnitId, buildAdRequest(), callback);
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static void loadBannerAd(final AdView adView, AdListener adListener) {
        // Any exception thrown while setting the listener or loading is swallowed, and the banner
        // is left as it was.
        try {
            if (adListener == null) {
                // Without a listener, the banner is only made visible once an ad loads.
                adListener = new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adView.setVisibility(View.VISIBLE);
                    }
                };
            }
            adView.setAdListener(adListener);
            adView.loadAd(buildAdRequest());
        } catch (Exception e) {
        }
    }
}
