/* Stand-in for a parcelable of the measurement service's internals (not served): it carries no
 * content of its own. */
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class l9 implements Parcelable {
    public static final Creator<l9> CREATOR = new Creator<l9>() {
        @Override
        public l9 createFromParcel(Parcel in) {
            return new l9();
        }

        @Override
        public l9[] newArray(int size) {
            return new l9[size];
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
