/* Stand-in for the measurement service's event parcel (not served): name, parameters, origin and
 * time, written field by field in the safe-parcel form that EventParcelCreator reads back. */
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.measurement.bridge.EventParcelCreator;
import app.parcel.SafeParcelWriter;

public class EventParcel implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Creator<EventParcel> CREATOR = new EventParcelCreator();

    private final String name;
    private final EventParams params;
    private final String origin;
    private final long time;

    public EventParcel(String name, EventParams params, String origin, long time) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginHeader(dest);
        SafeParcelWriter.writeString(dest, 2, name, false);
        SafeParcelWriter.writeParcelableObject(dest, 3, params, flags, false);
        SafeParcelWriter.writeString(dest, 4, origin, false);
        SafeParcelWriter.writeLong(dest, 5, time);
        SafeParcelWriter.finishHeader(dest, start);
    }
}
