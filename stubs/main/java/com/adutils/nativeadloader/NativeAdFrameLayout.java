/* Stand-in for the native-ad loader library (not served): with no ad server, no ad ever loads. */
package com.adutils.nativeadloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

public class NativeAdFrameLayout extends FrameLayout {
    /** The error code a load hears when no ad server answers. */
    public static final int ERROR_NO_SERVER = 2;

    private AdLoadListener listener;

    public NativeAdFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The listener hears onAdFailed on the main thread, unless destroy() comes first. */
    public void loadAd(String adUnitId, AdLoadListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener == listener) {
                listener.onAdFailed(ERROR_NO_SERVER);
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface AdLoadListener {
        void onAdFailed(int errorCode);

        void onAdLoaded(NativeAd nativeAd);
    }
}
