package app.billing2;

/**
 * The decimal value must equal the hex in its note: 0x7f090114 is 2131296532.
 */
public final class ToolbarIds {
    // aapt resource value: 0x7f090114
    public static final int containerId = 2131296532;
}
