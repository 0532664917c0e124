/*
 * Gives twenty keyword names distinct int constants, nineteen of them packed between 2131492864
 * and 2131492891. Because no two values repeat, all of them can serve together as case labels in
 * one switch; being compile-time constants, they are inlined wherever they are used.
 */
package return_ids;

public final class KeywordResIdsC {
    public static final int abstractId = 2131492867;
    public static final int caseId = 2131492879;
    public static final int classId = 2131492876;
    public static final int constId = 2131492891;
    public static final int defaultId = 2131492877;
    public static final int doId = 2131492883;
    /**
     * elseId, at 2131493004, sits 113 above the largest other value here (constId, 2131492891), so
     * the fields do not form one contiguous block.
     */
    public static final int elseId = 2131493004;
    public static final int finalId = 2131492885;
    public static final int finallyId = 2131492864;
    public static final int gotoId = 2131492878;
    public static final int instanceofId = 2131492882;
    public static final int publicId = 2131492889;
    public static final int returnId = 2131492869;
    public static final int staticId = 2131492881;
    public static final int strictfpId = 2131492888;
    public static final int superId = 2131492875;
    public static final int thisId = 2131492887;
    public static final int throwsId = 2131492880;
    public static final int volatileId = 2131492866;
    public static final int whileId = 2131492886;
}
