/*
 * Decodes safe-parcel objects one field at a time. readObjectEnd must come first, because it
 * consumes the object header. After that, each field header from readHeader goes to exactly one
 * typed reader or to skipField, and that method reads the field's size word itself.
 * validateObjectEnd then checks that the position landed exactly on the end. Each typed reader
 * checks or skips by the declared size rather than by how much it read, so fields stay aligned.
 */
package app.parcel;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads what SafeParcelWriter writes: an object header (id 20293 and the payload length), then
 * fields, each a header int (field id in the low 16 bits, payload size in the high 16 bits, or
 * all high bits set and the size in the next int) and its payload.
 */
public class ParcelFieldReader {
    private static final int OBJECT_HEADER_ID = 20293;

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int readFieldId(int header) {
        return header & 0xFFFF;
    }

    private static int readSize(Parcel parcel, int header) {
        // When all sixteen high bits are set, the size did not fit in the header and follows as a
        // separate int. Otherwise the high half is the size; for example, header 0x00040002 gives
        // field 2 with size 4.
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    /** Reads the object header and returns the parcel position where the object ends. */
    public static int readObjectEnd(Parcel parcel) {
        int header = readHeader(parcel);
        int size = readSize(parcel, header);
        // start is taken after the size is read, so it points at the first payload byte whichever
        // header form was used.
        int start = parcel.dataPosition();
        if (readFieldId(header) != OBJECT_HEADER_ID) {
            throw new BadParcelableException("Expected object header, got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        // end < start catches an int overflow from a huge size, and end beyond dataSize catches a
        // length longer than the parcel.
        if (end < start || end > parcel.dataSize()) {
            throw new BadParcelableException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static void validateObjectEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
    }

    /**
     * Moves past the payload without decoding it, for field ids the caller does not handle.
     */
    public static void skipField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    private static void checkSize(Parcel parcel, int header, int expected) {
        int size = readSize(parcel, header);
        if (size != expected) {
            throw new BadParcelableException("Expected size " + expected + " got " + size
                    + " (0x" + Integer.toHexString(size) + ")");
        }
    }

    public static int readIntField(Parcel parcel, int header) {
        // An int field must be exactly 4 bytes; any other size throws before anything is read.
        checkSize(parcel, header, 4);
        return parcel.readInt();
    }

    public static boolean readBooleanField(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        return parcel.readInt() != 0;
    }

    public static long readLong(Parcel parcel, int header) {
        // A long field must be exactly 8 bytes.
        checkSize(parcel, header, 8);
        return parcel.readLong();
    }

    public static String readString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        // A zero-size field is read back as null, and nothing more is consumed.
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        // Jumping to start plus size, rather than relying on how far readString moved, keeps the
        // position on the declared field length.
        parcel.setDataPosition(start + size);
        return value;
    }

    public static int[] readIntArrayField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        int[] value = parcel.createIntArray();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T extends Parcelable> T readParcelableField(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        // The creator reads from the current position, and the following jump skips any bytes it
        // left unread within the field.
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }
}
