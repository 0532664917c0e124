/*
 * Holds five int constants under keyword names; each value is copied into its readers at compile
 * time.
 */
package app.resourceids;

public final class KeywordIdsSecondary {
    public static final int abstractId = 2131230837;
    public static final int finallyId = 2131230834;
    public static final int returnId = 2131230838;
    public static final int superId = 2131230840;
    public static final int volatileId = 2131230835;
}
