package app.billing2;

/**
 * The decimal value must equal the hex in its note: 0x7f0c0047 is 2131492935.
 */
public final class DialogLayoutIds {
    // aapt resource value: 0x7f0c0047
    public static final int dialogLayoutId = 2131492935;
}
