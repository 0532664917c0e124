package app.resources;

/**
 * Holds one fixed integer resource id as a compile-time constant.
 */
public final class ExtraResIds {
    public static final int finallyResId =2131165657;
}
