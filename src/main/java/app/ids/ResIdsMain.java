/*
 * Seventeen fixed int identifiers, kept as constants with no behaviour, whose values all fall
 * between 2131492922 and 2131492984.
 */
package app.ids;

// Resource identifiers, named after their values.
public final class ResIdsMain {
    /**
     * Worked check: 0x7f0c0000 is 2131492864, and adding 0x3c (60) gives 2131492924, matching the
     * name.
     */
    public static final int res7f0c003c = 2131492924;
    public static final int res7f0c0053 = 2131492947;
    public static final int res7f0c004f = 2131492943;
    public static final int res7f0c0051 = 2131492945;
    public static final int res7f0c006e = 2131492974;
    public static final int res7f0c0071 = 2131492977;
    public static final int res7f0c003a = 2131492922;
    public static final int res7f0c0052 = 2131492946;
    public static final int res7f0c006c = 2131492972;
    public static final int res7f0c004d = 2131492941;
    public static final int res7f0c006a = 2131492970;
    public static final int res7f0c0078 = 2131492984;
    public static final int res7f0c004e = 2131492942;
    public static final int res7f0c0077 = 2131492983;
    public static final int res7f0c0069 = 2131492969;
    public static final int res7f0c003b = 2131492923;
    /**
     * The values are compile-time constants, so after a change here the classes that use them must
     * be rebuilt to see it.
     */
    public static final int res7f0c0072 = 2131492978;
}
