/*
 * Writes fields into an Android Parcel in a tagged format where each value is preceded by a header
 * int carrying the field id in its low 16 bits. Fixed-size values use a short header that also
 * holds the byte size in its high 16 bits. Variable-size values use a long header whose high bits
 * are all set, followed by a length int that is filled in after the payload is written. A whole
 * object is framed by calling beginHeader, then the field writers, then finishHeader with the
 * returned position.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import java.util.List;

public class SafeParcelWriter {
    public static void writeBoolean(@RecentlyNonNull Parcel dest, int parcelField, boolean val)
    {
        writeSmallHeader(dest, parcelField, 4);
        // Booleans take a full 4-byte int, 1 for true and 0 for false.
        dest.writeInt(val ? 1 : 0);
    }

    public static void writeFloatObject(@RecentlyNonNull Parcel dest, int parcelField, @RecentlyNonNull Float f, boolean allowNull)
    {
        // A null value with allowNull writes a size-0 short header and no payload, so a reader
        // sees the field as present but null; without allowNull nothing is written and the field
        // is absent. The other nullable writers here follow the same rule.
        if (f == null) {
            if (allowNull) {
                writeSmallHeader(dest, parcelField, 0);
            }
            return;
        }
        writeSmallHeader(dest, parcelField, 4);
        dest.writeFloat(f);
    }

    /**
     * Starts a long header: OR-ing with -65536 (0xFFFF0000) sets every high bit to mark that a
     * length int follows, then a 0 placeholder for that length is written. Returns the position
     * just after the placeholder, which endHeader uses both as the payload start and to find the
     * placeholder 4 bytes earlier.
     */
    private static int writeHeader(Parcel parcel, int id)
    {
        parcel.writeInt(id | -65536);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void writeByteArray(@RecentlyNonNull Parcel dest, int parcelField, @RecentlyNonNull byte[] val, boolean allowNull) {
        if (val == null) {
            if (allowNull) {
                writeSmallHeader(dest, parcelField, 0);
            }
            return;
        }
        int start = writeHeader(dest, parcelField);
        dest.writeByteArray(val);
        endHeader(dest, start);
    }

    public static void writeStringList(@RecentlyNonNull Parcel dest, int parcelField, @RecentlyNonNull List<String> val, boolean allowNull) {
        if (val == null) {
            if (allowNull) {
                writeSmallHeader(dest, parcelField, 0);
            }
            return;
        }
        int start = writeHeader(dest, parcelField);
        dest.writeStringList(val);
        endHeader(dest, start);
    }

    public static void writeDoubleObject(@RecentlyNonNull Parcel dest, int parcelField, @RecentlyNonNull Double d, boolean allowNull) {
        if (d == null) {
            if (allowNull) {
                writeSmallHeader(dest, parcelField, 0);
            }
            return;
        }
        writeSmallHeader(dest, parcelField, 8);
        dest.writeDouble(d);
    }

    public static void writeIntegerList(@RecentlyNonNull Parcel dest, int parcelField, @RecentlyNonNull List<Integer> val, boolean allowNull) {
        if (val == null) {
            if (allowNull) {
                writeSmallHeader(dest, parcelField, 0);
            }
            return;
        }
        int start = writeHeader(dest, parcelField);
        // Writes the count and then each element as a plain int; a null element throws when
        // unboxed.
        int size = val.size();
        dest.writeInt(size);
        for (int index = 0; index < size; index++) {
            dest.writeInt(val.get(index));
        }
        endHeader(dest, start);
    }

    public static <T extends Parcelable> void writeParcelableArray(@RecentlyNonNull Parcel dest, int parcelField, @RecentlyNonNull T[] val, int parcelFlags, boolean allowNull) {
        if (val == null) {
            if (allowNull) {
                writeSmallHeader(dest, parcelField, 0);
            }
            return;
        }
        int start = writeHeader(dest, parcelField);
        int size = val.length;
        dest.writeInt(size);
        // Each element gets its own length prefix from writeParcelable, while a null element is
        // written as a bare 0 with no payload.
        for (int index = 0; index < size; ++index) {
            T item = val[index];
            if (item == null) {
                dest.writeInt(0);
            } else {
                writeParcelable(dest, item, parcelFlags);
            }
        }
        endHeader(dest, start);
    }

    public static void writeLong(@RecentlyNonNull Parcel dest, int parcelField, long val)
    {
        writeSmallHeader(dest, parcelField, 8);
        dest.writeLong(val);
    }

    /**
     * Opens the header that frames a whole object, using the fixed id 20293. The returned position
     * must be passed to finishHeader after all fields are written so the object's total length can
     * be backpatched.
     */
    public static int beginHeader(@RecentlyNonNull Parcel dest)
    {
        return writeHeader(dest, 20293);
    }

    private static <T extends Parcelable>
    void writeParcelable(Parcel parcel, T value, int flags)
    {
        // Writes a placeholder int of 1 and lets the item write itself. It then goes back,
        // overwrites the placeholder with the item's byte length and moves to the end, so an item
        // that writes 12 bytes leaves 12 in front of its data.
        int cur = parcel.dataPosition();
        parcel.writeInt(1);
        int before = parcel.dataPosition();
        value.writeToParcel(parcel, flags);
        int after = parcel.dataPosition();
        parcel.setDataPosition(cur);
        parcel.writeInt(after - before);
        parcel.setDataPosition(after);
    }

    public static void writeFloat(@RecentlyNonNull Parcel dest, int parcelField, float f)
    {
        writeSmallHeader(dest, parcelField, 4);
        dest.writeFloat(f);
    }

    public static void writeIntArray(@RecentlyNonNull Parcel dest, int parcelField, @RecentlyNonNull int[] val, boolean allowNull) {
        if (val == null) {
            if (allowNull) {
                writeSmallHeader(dest, parcelField, 0);
            }
            return;
        }
        int start = writeHeader(dest, parcelField);
        dest.writeIntArray(val);
        endHeader(dest, start);
    }

    private static void writeSmallHeader(Parcel parcel, int id, int size)
    {
        // Packs field id and payload size into one int, so id 3 with size 4 becomes 0x00040003;
        // ids must fit in 16 bits or they overlap the size bits.
        parcel.writeInt(id | (size << 16));
    }

    public static void writeStringArray(@RecentlyNonNull Parcel dest, int parcelField, @RecentlyNonNull String[] val, boolean allowNull) {
        if (val == null) {
            if (allowNull) {
                writeSmallHeader(dest, parcelField, 0);
            }
            return;
        }
        int start = writeHeader(dest, parcelField);
        dest.writeStringArray(val);
        endHeader(dest, start);
    }

    public static void writeBooleanObject(@RecentlyNonNull Parcel dest, int parcelField, @RecentlyNonNull Boolean val, boolean allowNull) {
        if (val == null) {
            if (allowNull) {
                writeSmallHeader(dest, parcelField, 0);
            }
            return;
        }
        writeSmallHeader(dest, parcelField, 4);
        dest.writeInt(val ? 1 : 0);
    }

    public static void writeInt(@RecentlyNonNull Parcel dest, int parcelField, int val)
    {
        writeSmallHeader(dest, parcelField, 4);
        dest.writeInt(val);
    }

    public static void writeString(@RecentlyNonNull Parcel dest, int parcelField, @RecentlyNonNull String val, boolean allowNull) {
        if (val == null) {
            if (allowNull) {
                writeSmallHeader(dest, parcelField, 0);
            }
            return;
        }
        int start = writeHeader(dest, parcelField);
        dest.writeString(val);
        endHeader(dest, start);
    }

    public static void writeBundle(@RecentlyNonNull Parcel dest, int parcelField, @RecentlyNonNull Bundle val, boolean allowNull) {
        if (val == null) {
            if (allowNull) {
                writeSmallHeader(dest, parcelField, 0);
            }
            return;
        }
        int start = writeHeader(dest, parcelField);
        dest.writeBundle(val);
        endHeader(dest, start);
    }

    private static void endHeader(Parcel parcel, int startPos)
    {
        // The length counts only the payload, not the header or the length slot. With the
        // placeholder at 96 and start at 100, a payload ending at 120 stores 20 at position 96,
        // and the position returns to 120 so writing continues after the payload.
        int cur = parcel.dataPosition();
        // Backpatch the length.
        parcel.setDataPosition(startPos - 4);
        parcel.writeInt(cur - startPos);
        parcel.setDataPosition(cur);
    }

    public static void writeParcelableObject(@RecentlyNonNull Parcel dest, int parcelField, @RecentlyNonNull Parcelable val, int parcelFlags, boolean allowNull) {
        if (val == null) {
            if (allowNull) {
                writeSmallHeader(dest, parcelField, 0);
            }
            return;
        }
        int start = writeHeader(dest, parcelField);
        // The object writes itself directly after the long header; its length comes from endHeader
        // rather than from a separate prefix.
        val.writeToParcel(dest, parcelFlags);
        endHeader(dest, start);
    }

    public static void writeStrongBinder(@RecentlyNonNull Parcel dest, int parcelField, @RecentlyNonNull IBinder val, boolean allowNull) {
        if (val == null) {
            if (allowNull) {
                writeSmallHeader(dest, parcelField, 0);
            }
            return;
        }
        int start = writeHeader(dest, parcelField);
        dest.writeStrongBinder(val);
        endHeader(dest, start);
    }

    public static void finishHeader(@RecentlyNonNull Parcel dest, int startPos)
    {
        endHeader(dest, startPos);
    }

    public static void writeLongObject(@RecentlyNonNull Parcel dest, int parcelField, @RecentlyNonNull Long l, boolean allowNull) {
        if (l == null) {
            if (allowNull) {
                writeSmallHeader(dest, parcelField, 0);
            }
            return;
        }
        writeSmallHeader(dest, parcelField, 8);
        dest.writeLong(l);
    }
}
