package app.parcel;

/**
 * Base class for {@link android.os.Parcelable} classes that want to mostly just
 * use the default implementation.  This implementation returns 0 from
 * {@link #describeContents()}.
 */
public abstract class AbstractSafeParcelable implements SafeParcelable {
    /**
     * Always 0, and final so subclasses cannot report contents flags.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

}
