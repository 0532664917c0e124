/* Stand-in for a parcelable of the measurement service's internals (not served): it carries no
 * content of its own. */
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class r8 implements Parcelable {
    public static final Creator<r8> CREATOR = new Creator<r8>() {
        @Override
        public r8 createFromParcel(Parcel in) {
            return new r8();
        }

        @Override
        public r8[] newArray(int size) {
            return new r8[size];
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
