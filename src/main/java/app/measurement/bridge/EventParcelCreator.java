/*
 * Decodes an EventParcel from a tagged parcel. createFromParcel reads the object's end first, then
 * loops over field headers, sending ids 2 to 5 into the event name, parameters, origin and time.
 * It builds the object only after the loop has reached that end. newArray supplies typed arrays
 * for the same class.
 */
package app.measurement.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFieldReader;
import com.google.android.gms.measurement.internal.EventParcel;
import com.google.android.gms.measurement.internal.EventParams;

/**
 * Rebuilds EventParcel from a field-tagged parcel, where each field carries an id and the fields
 * may come in any order.
 */
public final class EventParcelCreator
        implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        // The loop stops at the object's end instead of reading into data that follows.
        int objectEnd = ParcelFieldReader.readObjectEnd(parcel);
        // These defaults stay in place for any field the parcel does not contain: the strings and
        // parameters stay null and the time stays 0.
        String event = null;
        EventParams parameters = null;
        String origin = null;
        long time = 0;

        while (parcel.dataPosition() < objectEnd) {
            // The full header is kept and passed to each reader, because only the id part of it is
            // used to choose the case.
            int header = ParcelFieldReader.readHeader(parcel);
            switch (ParcelFieldReader.readFieldId(header)) {
                case 4:
                    origin = ParcelFieldReader.readString(parcel, header);
                    break;
                case 3:
                    parameters = ParcelFieldReader.readParcelableField(parcel, header, EventParams.CREATOR);
                    break;
                case 5:
                    time = ParcelFieldReader.readLong(parcel, header);
                    break;
                case 2:
                    event = ParcelFieldReader.readString(parcel, header);
                    break;
                // Fields with any other id, such as 1, are skipped rather than rejected, so the
                // loop still reaches objectEnd.
                default:
                    ParcelFieldReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelFieldReader.validateObjectEnd(parcel, objectEnd);
        // The constructor arguments follow field id order 2, 3, 4, 5.
        return new EventParcel(event, parameters, origin, time);
    }

    @Override
    public Object[] newArray(int size) {
        // Returns an EventParcel array, so callers that cast the result to that array type
        // succeed.
        return new EventParcel[size];
    }
}
