/*
 * Declares forty-five distinct int constants between 2131230727 and 2131230804: one for each of
 * thirty-nine keyword names, plus six fields ida to idf. KeywordResIdsE carries the same
 * thirty-nine keyword names with values from its own range, so the same name yields a different
 * number depending on which class it is read from. Every field is a compile-time constant inlined
 * by javac into its readers, so an edit here has no effect on them until they are recompiled.
 */
package return_ids;

public final class KeywordResIdsD {
    /**
     * ida, idb, idc, idd, ide and idf take the consecutive values 2131230799 through 2131230804 in
     * letter order, although they are interleaved with the keyword fields; they sit directly above
     * every keyword field, the largest of which is transientId at 2131230798.
     */
    public static final int ida = 2131230799;
    public static final int abstractId = 2131230730;
    public static final int idb = 2131230800;
    public static final int breakId = 2131230790;
    public static final int idc = 2131230801;
    public static final int caseId = 2131230742;
    public static final int catchId = 2131230775;
    public static final int classId = 2131230735;
    public static final int constId = 2131230757;
    public static final int continueId = 2131230789;
    public static final int idd = 2131230802;
    public static final int defaultId = 2131230736;
    public static final int doId = 2131230747;
    public static final int ide = 2131230803;
    public static final int elseId = 2131230758;
    public static final int extendsId = 2131230792;
    public static final int idf = 2131230804;
    public static final int finalId = 2131230748;
    public static final int finallyId = 2131230727;
    public static final int forId = 2131230777;
    public static final int gotoId = 2131230737;
    public static final int ifId = 2131230786;
    public static final int implementsId = 2131230787;
    public static final int importId = 2131230794;
    public static final int instanceofId = 2131230746;
    public static final int interfaceId = 2131230764;
    public static final int nativeId = 2131230797;
    public static final int newId = 2131230778;
    public static final int packageId = 2131230788;
    public static final int privateId = 2131230793;
    public static final int protectedId = 2131230785;
    public static final int publicId = 2131230756;
    public static final int returnId = 2131230731;
    public static final int staticId = 2131230744;
    public static final int strictfpId = 2131230754;
    public static final int superId = 2131230734;
    public static final int switchId = 2131230791;
    public static final int synchronizedId = 2131230776;
    public static final int thisId = 2131230753;
    public static final int throwId = 2131230779;
    public static final int throwsId = 2131230743;
    public static final int transientId = 2131230798;
    public static final int tryId = 2131230796;
    public static final int volatileId = 2131230729;
    public static final int whileId = 2131230751;
}
