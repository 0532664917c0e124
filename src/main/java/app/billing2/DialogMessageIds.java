package app.billing2;

/**
 * The decimal value must equal the hex in its note: 0x7f080094 is 2131230868.
 */
public final class DialogMessageIds {
    // aapt resource value: 0x7f080094
    public static final int titleId = 2131230868;
}
