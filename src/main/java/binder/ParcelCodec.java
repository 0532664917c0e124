/*
 * Encodes binder call arguments by hand. A parcelable is written as an int flag, 0 for null and 1
 * otherwise, followed by its own fields, and readParcelable mirrors that. An interface is written
 * as its binder, and a boolean is read as a nonzero int.
 */
package binder;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads and writes binder call arguments; a parcelable is preceded by a presence flag.
 */
public class ParcelCodec {
    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // Any nonzero flag counts as present, and the creator then reads the object's fields
        // straight after it.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            // writeToParcel is always given flags 0 here, not the flags of the surrounding call.
            value.writeToParcel(parcel, 0);
        }
    }

    public static void writeInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
