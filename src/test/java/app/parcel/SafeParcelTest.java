/*
 * Checks the SafeParcel form used by CertificateConfig and CertificateRequest. A header bounds the
 * object, and each field carries its id and size. Readers skip ids they don't know and keep
 * defaults for absent ones. A field whose size doesn't fit its type is rejected, and reading stops
 * at the object's end. Also checks that CertificateConfigHolder replaces its config only with a
 * higher version.
 */
package app.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import app.common.internal.CertificateConfig;
import app.common.internal.CertificateConfigHolder;
import app.common.internal.CertificateRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SafeParcelTest {
    /**
     * Rewinds first, since writing leaves the position at the end.
     */
    private static <T> T readBack(Parcel parcel, android.os.Parcelable.Creator<T> creator) {
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    private static byte[] bytesOf(android.os.Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        // Recycles the parcel once its bytes are copied out.
        parcel.recycle();
        return bytes;
    }

    @Test
    public void configRoundTripsThroughWriterAndReader() {
        Parcel parcel = Parcel.obtain();
        new CertificateConfig(7, true, false, 3, 9).writeToParcel(parcel, 0);

        CertificateConfig config = readBack(parcel, CertificateConfig.CREATOR);
        assertEquals(7, config.getVersion());
        assertTrue(config.getFirstFlag());
        assertEquals(false, config.getSecondFlag());
        assertEquals(3, config.getFirstCount());
        assertEquals(9, config.getSecondCount());
        // Position equals size: the reader consumed exactly what was written.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void unknownFieldsAreSkippedAndAbsentOnesKeepDefaults() {
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginHeader(parcel);
        // Ids 42 and 43 are not CertificateConfig fields; the reader skips them by their stored
        // sizes.
        SafeParcelWriter.writeString(parcel, 42, "from a newer writer", false);
        // Id 1 is the version and id 5 the second count, as the getters asserted below show.
        SafeParcelWriter.writeInt(parcel, 1, 5);
        SafeParcelWriter.writeLong(parcel, 43, 99L);
        SafeParcelWriter.writeInt(parcel, 5, 11);
        SafeParcelWriter.finishHeader(parcel, start);
        parcel.writeInt(12345); // data after the object is not read

        CertificateConfig config = readBack(parcel, CertificateConfig.CREATOR);
        assertEquals(5, config.getVersion());
        // The first flag was never written, so it keeps its default, false.
        assertEquals(false, config.getFirstFlag());
        assertEquals(11, config.getSecondCount());
        // Reading stopped at the header's end, leaving 12345 next.
        assertEquals(12345, parcel.readInt());
    }

    @Test
    public void requestCarriesNestedConfigAndArrays() {
        CertificateRequest request = new CertificateRequest(
                new CertificateConfig(2, false, true, 1, 0), true, false, new int[]{4, 5}, 6, null);
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);

        CertificateRequest copy = readBack(parcel, CertificateRequest.CREATOR);
        // Compared as parcel bytes, so equal output means every field, the nested config included,
        // survived.
        assertArrayEquals(bytesOf(request), bytesOf(copy));
    }

    @Test(expected = android.os.BadParcelableException.class)
    public void wrongFieldSizeIsRejected() {
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginHeader(parcel);
        SafeParcelWriter.writeLong(parcel, 1, 5L); // version is an int field
        SafeParcelWriter.finishHeader(parcel, start);
        readBack(parcel, CertificateConfig.CREATOR);
    }

    @Test
    public void holderKeepsTheHighestVersion() throws Exception {
        CertificateConfigHolder holder = CertificateConfigHolder.getInstance();
        Field current = CertificateConfigHolder.class.getDeclaredField("config");
        current.setAccessible(true);
        // Clears the holder first, so state left by another test can't decide this one.
        holder.updateConfig(null);
        CertificateConfig v3 = new CertificateConfig(3, false, false, 0, 0);
        holder.updateConfig(v3);
        holder.updateConfig(new CertificateConfig(2, true, true, 1, 1));
        // Versions 2 and 3 are not higher than the held 3, so neither replaces v3.
        holder.updateConfig(new CertificateConfig(3, true, true, 1, 1));
        assertSame(v3, current.get(holder));
        CertificateConfig v4 = new CertificateConfig(4, false, false, 0, 0);
        // Version 4 is higher, so it replaces v3.
        holder.updateConfig(v4);
        assertSame(v4, current.get(holder));
    }
}
