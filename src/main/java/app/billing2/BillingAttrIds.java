package app.billing2;

/**
 * inAnimation and outAnimation are positions in attrIds, so reordering the array breaks them.
 */
public final class BillingAttrIds {
    // aapt resource value: 1
    public static final int outAnimation = 1;

    // aapt resource value: 0
    public static final int inAnimation = 0;

    // aapt resource value: [0x7f0401a8, 0x7f04028b]
    public static final int[] attrIds = {
            0x7f0401a8, 0x7f04028b
    };
}
