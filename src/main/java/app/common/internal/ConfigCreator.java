/*
 * Rebuilds a CertificateRequest from a safe-parcelable parcel. Field 1 holds a nested
 * CertificateConfig, fields 2 and 3 are flags, fields 4 and 6 are int arrays and field 5 is a
 * count, and any other id is skipped. The loop runs until the object end read at the start, and
 * values absent from the parcel stay null, false or 0.
 */
package app.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFieldReader;

public final class ConfigCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int objectEnd = ParcelFieldReader.readObjectEnd(parcel);
        // The nested config and both arrays stay null when their fields are absent, so
        // CertificateRequest can receive nulls for them.
        CertificateConfig config = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        int[] firstIds = null;
        int count = 0;
        int[] secondIds = null;
        while (parcel.dataPosition() < objectEnd) {
            final int header = ParcelFieldReader.readHeader(parcel);
            switch (ParcelFieldReader.readFieldId(header)) {
                default: {
                    ParcelFieldReader.skipField(parcel, header);
                    break;
                }
                case 6: {
                    secondIds = ParcelFieldReader.readIntArrayField(parcel, header);
                    break;
                }
                case 5: {
                    count = ParcelFieldReader.readIntField(parcel, header);
                    break;
                }
                case 4: {
                    firstIds = ParcelFieldReader.readIntArrayField(parcel, header);
                    break;
                }
                case 3: {
                    secondFlag = ParcelFieldReader.readBooleanField(parcel, header);
                    break;
                }
                case 2: {
                    firstFlag = ParcelFieldReader.readBooleanField(parcel, header);
                    break;
                }
                case 1: {
                    // Decoding goes through CertificateConfig.CREATOR, so changes to
                    // CertificateConfig's field ids also change how this nested field is read.
                    config = ParcelFieldReader.readParcelableField(parcel, header, CertificateConfig.CREATOR);
                    break;
                }
            }
        }
        ParcelFieldReader.validateObjectEnd(parcel, objectEnd);
        return new CertificateRequest(config, firstFlag, secondFlag, firstIds, count, secondIds);
    }
    
    @Override
    public final Object[] newArray(final int size) {
        // Returns an array of nulls of the requested size, as Parcelable.Creator needs.
        return new CertificateRequest[size];
    }
}
