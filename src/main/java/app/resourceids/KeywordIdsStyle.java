/*
 * Holds nine int constants under keyword names. As static final literals they are inlined into the
 * code that reads them, so a change needs those readers recompiled.
 */
package app.resourceids;

public final class KeywordIdsStyle {
    public static final int abstractId = 2131099790;
    public static final int caseId = 2131099805;
    public static final int classId = 2131099801;
    public static final int defaultId = 2131099802;
    public static final int finallyId = 2131099788;
    public static final int gotoId = 2131099803;
    public static final int returnId = 2131099792;
    public static final int superId = 2131099800;
    public static final int volatileId = 2131099789;
}
