/*
 * Holds five int constants under keyword names; each value is inlined into its readers at compile
 * time.
 */
package app.resourceids;

public final class KeywordIdsTertiary {
    public static final int abstractId = 2131492928;
    public static final int finallyId = 2131492893;
    public static final int returnId = 2131492929;
    public static final int superId = 2131492931;
    public static final int volatileId = 2131492894;
}
