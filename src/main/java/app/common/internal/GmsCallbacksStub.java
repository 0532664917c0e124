/*
 * Service-side stub that turns incoming transactions on the IGmsCallbacks descriptor into calls on
 * the GmsCallbacks methods that subclasses provide. Codes 1, 2 and 3 each read an int first, then
 * the remaining arguments in the order the caller wrote them. Each handled code gets a
 * no-exception reply after its callback returns, and unknown codes return false.
 */
package app.common.internal;

import android.os.Bundle;
import android.os.Parcel;

import binder.BaseStub;
import binder.ParcelCodec;

public abstract class GmsCallbacksStub extends BaseStub implements GmsCallbacks
{
    public GmsCallbacksStub() {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
    }
    
    @Override
    protected final boolean dispatchTransaction(final int code, final Parcel data, final Parcel reply, final int flags) {
        switch (code) {
            default: {
                return false;
            }
            case 3: {
                // Reads must follow the caller's write order: the int, then the strong binder,
                // then the parcelable.
                this.onResultReady(data.readInt(), data.readStrongBinder(), ParcelCodec.readParcelable(data, com.google.android.gms.common.internal.zzj.CREATOR));
                break;
            }
            case 2: {
                this.onStateChanged(data.readInt(), ParcelCodec.readParcelable(data, Bundle.CREATOR));
                break;
            }
            case 1: {
                this.onPostInitComplete(data.readInt(), data.readStrongBinder(), ParcelCodec.readParcelable(data, Bundle.CREATOR));
                break;
            }
        }
        // Written only after the callback returns normally, so a callback that throws leaves no
        // success marker in the reply.
        reply.writeNoException();
        return true;
    }
}
