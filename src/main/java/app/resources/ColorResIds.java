/*
 * Holds two integer color resource ids as compile-time constants.
 */
package app.resources;

public final class ColorResIds {
    public static final int finallyResId =2131100003;
    public static final int volatileResId =2131100006;
}
