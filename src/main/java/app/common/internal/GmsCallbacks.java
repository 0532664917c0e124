/*
 * Declares the three reports a service connection sends back: initialisation finished with a
 * binder, a state change, and a ready result with extra info.
 */
package app.common.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.common.internal.zzj;

/**
 * Binder interface IGmsCallbacks: what a service connection reports back.
 */
public interface GmsCallbacks extends IInterface {
    void onPostInitComplete(int statusCode, IBinder binder, Bundle params);

    void onStateChanged(int statusCode, Bundle params);

    void onResultReady(int statusCode, IBinder binder, zzj info);
}
