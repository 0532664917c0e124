/*
 * Parcelable types using the tagged field format, sharing a string constant named NULL.
 */
package app.parcel;

import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

public interface SafeParcelable extends Parcelable {

    @RecentlyNonNull
    String NULL = "SAFE_PARCELABLE_NULL_STRING";
}
