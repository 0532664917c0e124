/* Stand-in for a parcelable of the measurement service's internals (not served): it carries no
 * content of its own. */
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class z8 implements Parcelable {
    public static final Creator<z8> CREATOR = new Creator<z8>() {
        @Override
        public z8 createFromParcel(Parcel in) {
            return new z8();
        }

        @Override
        public z8[] newArray(int size) {
            return new z8[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
