package app.ids;

// Resource identifiers, named after their values.
public final class ResIdsSmall {
    /**
     * Hex of the value: 0x7f0a0000 + 2 = 2131361794.
     */
    public static final int res7f0a0002 = 2131361794;
    public static final int res7f0a0016 = 2131361814;
}
