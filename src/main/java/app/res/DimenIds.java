package app.res;

/**
 * Hardcoded resource id, passed to ContextCompat.getColorStateList for the name field tint.
 */
public final class DimenIds {
    public static final int nameTintColorId = 2131099760;
}
