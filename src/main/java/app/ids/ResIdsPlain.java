/*
 * Seven int identifiers fixed at compile time; for instance, the hex 7f08009d in the first name
 * equals 2131230877.
 */
package app.ids;

// Resource identifiers, named after their values.
public final class ResIdsPlain {
    public static final int res7f08009d = 2131230877;
    public static final int res7f0800bc = 2131230908;
    public static final int res7f0800c2 = 2131230914;
    public static final int res7f080065 = 2131230821;
    public static final int res7f0800b9 = 2131230905;
    public static final int res7f0800ba = 2131230906;
    public static final int res7f08009b = 2131230875;
}
