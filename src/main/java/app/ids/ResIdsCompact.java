/*
 * Holds fifteen fixed int identifiers as compile-time constants, so code that uses them gets the
 * number copied in and must be rebuilt if one changes.
 */
package app.ids;

// Resource identifiers, named after their values.
public final class ResIdsCompact {
    public static final int res7f12027a = 2131886714;
    public static final int res7f1202a7 = 2131886759;
    public static final int res7f120284 = 2131886724;
    public static final int res7f120299 = 2131886745;
    public static final int res7f1202ba = 2131886778;
    public static final int res7f1202f2 = 2131886834;
    /**
     * The name's hex reads back as the value: 0x7f120154 works out to 2131886420.
     */
    public static final int res7f120154 = 2131886420;
    public static final int res7f1202ab = 2131886763;
    public static final int res7f1202b9 = 2131886777;
    public static final int res7f12027c = 2131886716;
    public static final int res7f1202b2 = 2131886770;
    public static final int res7f120283 = 2131886723;
    public static final int res7f1202b1 = 2131886769;
    public static final int res7f120239 = 2131886649;
    public static final int res7f1202f7 = 2131886839;
}
