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
        // The returned length marks where this object ends, so the loop stops at its end instead
        // of reading into data that follows.
        int length = ParcelFieldReader.readObjectEnd(parcel);
        String event = null;
        EventParams parameters = null;
        String timestamp = null;
        // Fields missing from the parcel keep these defaults: null for the references and 0 for
        // the long.
        long origin = 0;

        while (parcel.dataPosition() < length) {
            int offset = ParcelFieldReader.readHeader(parcel);
            switch (ParcelFieldReader.readFieldId(offset)) {
                case 4:
                    timestamp = ParcelFieldReader.readString(parcel, offset);
                    break;
                case 3:
                    parameters = ParcelFieldReader.readParcelableField(parcel, offset, EventParams.CREATOR);
                    break;
                case 5:
                    origin = ParcelFieldReader.readLong(parcel, offset);
                    break;
                case 2:
                    event = ParcelFieldReader.readString(parcel, offset);
                    break;
                default:
                    // Unknown field ids are skipped by their stated size, so a parcel with extra
                    // fields still parses.
                    ParcelFieldReader.skipField(parcel, offset);
                    break;
            }
        }
        // Checks that reading stopped exactly at the object's end.
        ParcelFieldReader.validateObjectEnd(parcel, length);
        return new EventParcel(event, parameters, timestamp, origin);
    }

    @Override
    public Object[] newArray(int size) {
        return new EventParcel[size];
    }
}
