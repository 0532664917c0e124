/*
 * Packs a certificate configuration, two flags, two int arrays and a count into a safe parcel so
 * they can cross a binder call as numbered fields. The fields are set once in the constructor, and
 * writeToParcel is the only behaviour.
 */
package app.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.AbstractSafeParcelable;
import app.parcel.SafeParcelWriter;

/**
 * A request carrying a CertificateConfig: safe-parcel fields 1 to 6, read back by ConfigCreator.
 */
public class CertificateRequest extends AbstractSafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<CertificateRequest> CREATOR = new ConfigCreator();

    private final CertificateConfig config;
    private final boolean firstFlag;
    private final boolean secondFlag;
    private final int[] firstIds;
    private final int count;
    private final int[] secondIds;

    public CertificateRequest(CertificateConfig config, boolean firstFlag, boolean secondFlag,
                              int[] firstIds, int count, int[] secondIds) {
        this.config = config;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.firstIds = firstIds;
        this.count = count;
        this.secondIds = secondIds;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The position returned here is passed to finishHeader, which fills in the object's length
        // once every field is written. Each field write must therefore sit between the two calls,
        // or the reader's length check fails.
        int start = SafeParcelWriter.beginHeader(parcel);
        SafeParcelWriter.writeParcelableObject(parcel, 1, config, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 2, firstFlag);
        SafeParcelWriter.writeBoolean(parcel, 3, secondFlag);
        SafeParcelWriter.writeIntArray(parcel, 4, firstIds, true);
        SafeParcelWriter.writeInt(parcel, 5, count);
        SafeParcelWriter.writeIntArray(parcel, 6, secondIds, true);
        SafeParcelWriter.finishHeader(parcel, start);
    }
}
