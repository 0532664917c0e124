/*
 * Assigns the same thirty-nine keyword names as KeywordResIdsD, plus ida, idb and idc, to
 * forty-two distinct int constants between 2131296304 and 2131296807. The values do not follow the
 * order of the declarations: finallyId is the smallest and idc the largest. As compile-time
 * constants they are copied into the classes that use them, so those classes need recompiling
 * after any edit here.
 */
package return_ids;

public final class KeywordResIdsE {
    /**
     * ida and idb are adjacent at 2131296802 and 2131296803, idc jumps to 2131296807, and
     * transientId at 2131296801 sits just below ida; unlike KeywordResIdsD, this class has no idd,
     * ide or idf.
     */
    public static final int ida = 2131296802;
    public static final int abstractId = 2131296306;
    public static final int idb = 2131296803;
    public static final int breakId = 2131296719;
    public static final int idc = 2131296807;
    public static final int caseId = 2131296319;
    public static final int catchId = 2131296696;
    public static final int classId = 2131296312;
    public static final int constId = 2131296572;
    public static final int continueId = 2131296708;
    public static final int defaultId = 2131296316;
    public static final int doId = 2131296418;
    public static final int elseId = 2131296637;
    public static final int extendsId = 2131296735;
    public static final int finalId = 2131296425;
    public static final int finallyId = 2131296304;
    public static final int forId = 2131296701;
    public static final int gotoId = 2131296318;
    public static final int ifId = 2131296705;
    public static final int implementsId = 2131296706;
    public static final int importId = 2131296754;
    public static final int instanceofId = 2131296417;
    public static final int interfaceId = 2131296695;
    public static final int nativeId = 2131296782;
    public static final int newId = 2131296702;
    public static final int packageId = 2131296707;
    public static final int privateId = 2131296753;
    public static final int protectedId = 2131296704;
    public static final int publicId = 2131296507;
    public static final int returnId = 2131296309;
    public static final int staticId = 2131296388;
    public static final int strictfpId = 2131296469;
    public static final int superId = 2131296310;
    public static final int switchId = 2131296732;
    public static final int synchronizedId = 2131296697;
    public static final int thisId = 2131296433;
    public static final int throwId = 2131296703;
    public static final int throwsId = 2131296336;
    public static final int transientId = 2131296801;
    public static final int tryId = 2131296781;
    public static final int volatileId = 2131296305;
    public static final int whileId = 2131296426;
}
