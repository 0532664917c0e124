package app.resources;

/**
 * A single resource id kept apart from the other id classes.
 */
public final class MiscResIds {
    public static final int finallyResId =2131558406;
}
