/* Stand-in for the measurement service's event parameters (not served): a Bundle. */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class LpT2 implements Parcelable {
    public static final Creator<LpT2> CREATOR = new Creator<LpT2>() {
        @Override
        public LpT2 createFromParcel(Parcel in) {
            return new LpT2(in.readBundle(LpT2.class.getClassLoader()));
        }

        @Override
        public LpT2[] newArray(int size) {
            return new LpT2[size];
        }
    };

    private final Bundle bundle;

    public LpT2(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }
}
