/*
 * Rebuilds a CertificateConfig from a parcel written by CertificateConfig.writeToParcel. It reads
 * the object's end position, then reads field headers until the parcel position reaches that end.
 * Ids 1 to 5 go to the version, first flag, second flag, first count and second count, and any
 * other id is skipped. Fields missing from the parcel keep their defaults, so a parcel holding
 * only field 1 with value 3 yields version 3, both flags false and both counts 0.
 */
package app.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFieldReader;

public final class CertificateConfigCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int objectEnd = ParcelFieldReader.readObjectEnd(parcel);
        boolean firstFlag = false;
        boolean secondFlag = false;
        int version = 0;
        int firstCount = 0;
        int secondCount = 0;
        while (parcel.dataPosition() < objectEnd) {
            final int header = ParcelFieldReader.readHeader(parcel);
            final int fieldId = ParcelFieldReader.readFieldId(header);
            // Field 1 is handled outside the switch. Each branch consumes exactly one field per
            // pass, so the loop always moves toward objectEnd.
            if (fieldId != 1) {
                switch (fieldId) {
                    default: {
                        // Unknown ids are skipped rather than rejected, so a parcel that carries
                        // extra fields still decodes.
                        ParcelFieldReader.skipField(parcel, header);
                        break;
                    }
                    case 5: {
                        secondCount = ParcelFieldReader.readIntField(parcel, header);
                        break;
                    }
                    case 4: {
                        firstCount = ParcelFieldReader.readIntField(parcel, header);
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
                }
            }
            else {
                version = ParcelFieldReader.readIntField(parcel, header);
            }
        }
        // Runs the end-position check after the loop and before the object is built, using the
        // same end read at the start.
        ParcelFieldReader.validateObjectEnd(parcel, objectEnd);
        return new CertificateConfig(version, firstFlag, secondFlag, firstCount, secondCount);
    }
    
    @Override
    public final Object[] newArray(final int size) {
        // Returns an array of nulls of the requested size, as Parcelable.Creator needs for typed
        // arrays.
        return new CertificateConfig[size];
    }
}
