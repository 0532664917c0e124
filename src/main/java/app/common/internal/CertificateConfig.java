/*
 * Immutable value object holding a version number, two flags and two counts, sent across processes
 * as a safe-parcelable object. writeToParcel writes the five values under field ids 1 to 5, and
 * CertificateConfigCreator reads those same ids back, so the two classes must agree on the id of
 * each value. CertificateConfigHolder compares getVersion results to decide whether a new instance
 * replaces the one it stores.
 */
package app.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import app.parcel.AbstractSafeParcelable;
import app.parcel.SafeParcelWriter;

public class CertificateConfig extends AbstractSafeParcelable
{
    @RecentlyNonNull
    public static final Parcelable.Creator<CertificateConfig> CREATOR;
    private final int version;
    private final boolean firstFlag;
    private final boolean secondFlag;
    private final int firstCount;
    private final int secondCount;
    
    static {
        // The raw cast is needed because CertificateConfigCreator implements the raw
        // Parcelable.Creator type rather than Parcelable.Creator<CertificateConfig>.
        CREATOR = (Parcelable.Creator)new CertificateConfigCreator();
    }
    
    public CertificateConfig(final int version, final boolean firstFlag, final boolean secondFlag, final int firstCount, final int secondCount) {
        this.version = version;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.firstCount = firstCount;
        this.secondCount = secondCount;
    }
    
    public boolean getSecondFlag() {
        return this.secondFlag;
    }
    
    public int getSecondCount() {
        return this.secondCount;
    }
    
    public boolean getFirstFlag() {
        return this.firstFlag;
    }
    
    public int getFirstCount() {
        return this.firstCount;
    }
    
    public int getVersion() {
        return this.version;
    }
    
    @Override
    public final void writeToParcel(@RecentlyNonNull final Parcel parcel, final int flags) {
        // The position returned by beginHeader is handed to finishHeader, so every field write
        // must happen between these two calls.
        final int start = SafeParcelWriter.beginHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.getVersion());
        SafeParcelWriter.writeBoolean(parcel, 2, this.getFirstFlag());
        SafeParcelWriter.writeBoolean(parcel, 3, this.getSecondFlag());
        SafeParcelWriter.writeInt(parcel, 4, this.getFirstCount());
        SafeParcelWriter.writeInt(parcel, 5, this.getSecondCount());
        SafeParcelWriter.finishHeader(parcel, start);
    }
}
