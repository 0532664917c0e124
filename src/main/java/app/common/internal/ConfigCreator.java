package app.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFieldReader;

/**
 * Builds a CertificateRequest from field-tagged data. Field 1 is a nested CertificateConfig, 4 and
 * 6 are int arrays, and 5 is an int.
 */
public final class ConfigCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int objectEnd = ParcelFieldReader.readObjectEnd(parcel);
        // Missing fields stay null or zero, so the request can receive a null config or null
        // arrays.
        CertificateConfig certificateConfig = null;
        boolean readBooleanField = false;
        boolean readBooleanField2 = false;
        int[] readIntArrayField = null;
        int readIntField = 0;
        int[] readIntArrayField2 = null;
        while (parcel.dataPosition() < objectEnd) {
            final int header = ParcelFieldReader.readHeader(parcel);
            switch (ParcelFieldReader.readFieldId(header)) {
                default: {
                    // Unrecognized field IDs are skipped rather than rejected.
                    ParcelFieldReader.skipField(parcel, header);
                    break;
                }
                case 6: {
                    readIntArrayField2 = ParcelFieldReader.readIntArrayField(parcel, header);
                    break;
                }
                case 5: {
                    readIntField = ParcelFieldReader.readIntField(parcel, header);
                    break;
                }
                case 4: {
                    readIntArrayField = ParcelFieldReader.readIntArrayField(parcel, header);
                    break;
                }
                case 3: {
                    readBooleanField2 = ParcelFieldReader.readBooleanField(parcel, header);
                    break;
                }
                case 2: {
                    readBooleanField = ParcelFieldReader.readBooleanField(parcel, header);
                    break;
                }
                case 1: {
                    certificateConfig = ParcelFieldReader.readParcelableField(parcel, header, CertificateConfig.CREATOR);
                    break;
                }
            }
        }
        // This checks that parsing stopped exactly at the declared object end.
        ParcelFieldReader.validateObjectEnd(parcel, objectEnd);
        return new CertificateRequest(certificateConfig, readBooleanField, readBooleanField2, readIntArrayField, readIntField, readIntArrayField2);
    }
    
    @Override
    public final Object[] newArray(final int size) {
        return new CertificateRequest[size];
    }
}
