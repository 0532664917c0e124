/*
 * Binder interface whose single method passes a GetServiceRequest along with the GmsCallbacks
 * object that goes with it.
 */
package app.common.internal;

import android.os.IInterface;

import androidx.annotation.RecentlyNonNull;

public interface CallbackService extends IInterface
{
    void dispatchCallback(@RecentlyNonNull final GmsCallbacks callbacks, final com.google.android.gms.common.internal.GetServiceRequest request);
}
