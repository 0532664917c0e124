/*
 * Declares eight distinct int constants from 2131099653 to 2131099672, each name also present in
 * KeywordResIdsA but with a value from a range that does not overlap, so fields of the two classes
 * cannot stand in for each other.
 */
package return_ids;

public final class KeywordResIdsB {
    public static final int abstractId = 2131099667;
    public static final int classId = 2131099670;
    public static final int defaultId = 2131099671;
    public static final int finallyId = 2131099653;
    public static final int gotoId = 2131099672;
    public static final int returnId = 2131099668;
    public static final int superId = 2131099669;
    public static final int volatileId = 2131099654;
}
