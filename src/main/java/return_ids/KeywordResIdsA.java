/*
 * Maps twelve keyword names to distinct int constants from 2131820545 to 2131820565; the same
 * names recur in the other classes of this package with values from separate ranges, so each
 * constant must be read from the class it belongs to.
 */
package return_ids;

public final class KeywordResIdsA {
    public static final int abstractId = 2131820553;
    public static final int caseId = 2131820559;
    public static final int classId = 2131820556;
    public static final int defaultId = 2131820557;
    public static final int finallyId = 2131820545;
    public static final int gotoId = 2131820558;
    public static final int instanceofId = 2131820565;
    public static final int returnId = 2131820554;
    public static final int staticId = 2131820561;
    public static final int superId = 2131820555;
    public static final int throwsId = 2131820560;
    public static final int volatileId = 2131820552;
}
