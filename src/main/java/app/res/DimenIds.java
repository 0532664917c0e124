package app.res;

/**
 * Hardcoded resource id, passed to ColorUtils.getColorStateList for the name field tint.
 */
public final class DimenIds {
    public static final int dividerColorId = 2131099760;
}
