/*
 * Static helpers that write a Parcelable behind a presence flag of 1 and read it back, returning
 * null when the flag is 0.
 */
package app.billing;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelUtils {

    static {
        ParcelUtils.class.getClassLoader();
    }

    private ParcelUtils() {
    }

    // A leading int of 0 marks an absent value.
    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        if (parcel.readInt() == 0) {
            return null;
        }
        return (T) creator.createFromParcel(parcel);
    }

    /**
     * Always writes the flag 1, so the value must be non-null.
     */
    public static void writeParcelable(Parcel parcel, Parcelable parcelable) {
        parcel.writeInt(1);
        parcelable.writeToParcel(parcel, 0);
    }
}
