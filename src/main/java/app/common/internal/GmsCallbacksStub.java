package app.common.internal;

import android.os.Bundle;
import android.os.Parcel;

import binder.BaseStub;
import binder.ParcelCodec;

/**
 * Receives IGmsCallbacks transactions. Codes 1 to 3 each read their arguments in the order the
 * sender wrote them.
 */
public abstract class GmsCallbacksStub extends BaseStub implements GmsCallbacks
{
    public GmsCallbacksStub() {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
    }
    
    @Override
    protected final boolean dispatchTransaction(final int n, final Parcel parcel, final Parcel parcel2, final int n2) {
        switch (n) {
            default: {
                // Returning false for an unknown code lets the base class handle it. In that case
                // no reply is written.
                return false;
            }
            case 3: {
                this.onResultReady(parcel.readInt(), parcel.readStrongBinder(), (com.google.android.gms.common.internal.zzj)ParcelCodec.readParcelable(parcel, com.google.android.gms.common.internal.zzj.CREATOR));
                break;
            }
            case 2: {
                this.onStateChanged(parcel.readInt(), (Bundle)ParcelCodec.readParcelable(parcel, Bundle.CREATOR));
                break;
            }
            case 1: {
                this.onPostInitComplete(parcel.readInt(), parcel.readStrongBinder(), (Bundle)ParcelCodec.readParcelable(parcel, Bundle.CREATOR));
                break;
            }
        }
        // Every handled code replies with only the no-exception header. None of these callbacks
        // returns a value.
        parcel2.writeNoException();
        return true;
    }
}
