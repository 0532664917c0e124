/*
 * Six public int constants and nothing else; being final, they can only be read, never reassigned.
 */
package app.ids;

// Resource identifiers, named after their values.
public final class ResIdsAlt {
    public static final int res7f060124 = 2131099940;
    public static final int res7f06013f = 2131099967;
    public static final int res7f060061 = 2131099745;
    public static final int res7f06013b = 2131099963;
    public static final int res7f06013c = 2131099964;
    public static final int res7f0600e0 = 2131099872;
}
