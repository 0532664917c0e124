/* Stand-in for the Google Mobile Ads SDK (not served): no ad server is reached, so no ad ever loads. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    /**
     * Carries no code or domain, unlike the SDK's.
     */
    public LoadAdError(String message) {
        super(message);
    }

    /** Runs the failure on the main thread later, as a real load that reaches no server. */
    public static void postNoServer(Failure failure) {
        new Handler(Looper.getMainLooper()).post(
                () -> failure.onFailure(new LoadAdError("No ad server reachable")));
    }

    public interface Failure {
        void onFailure(LoadAdError error);
    }
}
