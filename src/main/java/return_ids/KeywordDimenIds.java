/*
 * Holds fifteen int constants named after Java keywords, no two alike, ranging from finallyId at
 * 2131165193 to whileId at 2131165656; as static final primitives set from literals they are
 * compile-time constants that javac copies into each class reading them, so a changed value
 * reaches those classes only when they are recompiled.
 */
package return_ids;

public final class KeywordDimenIds {
    public static final int abstractId = 2131165206;
    public static final int caseId = 2131165243;
    public static final int classId = 2131165226;
    public static final int defaultId = 2131165238;
    public static final int doId = 2131165653;
    public static final int finalId = 2131165655;
    public static final int finallyId = 2131165193;
    public static final int gotoId = 2131165239;
    public static final int instanceofId = 2131165652;
    public static final int returnId = 2131165207;
    public static final int staticId = 2131165245;
    public static final int superId = 2131165225;
    public static final int throwsId = 2131165244;
    public static final int volatileId = 2131165194;
    public static final int whileId = 2131165656;
}
