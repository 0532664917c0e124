/*
 * Groups int constants in a final class with no methods: one per Java keyword name, plus one named
 * toolbar. Each is a static final int set from a literal, so Java copies the value into every
 * class that reads it at compile time. Changing a value here means recompiling those readers as
 * well.
 */
package app.resourceids;

/**
 * The same field name, such as finallyId, holds a different value here than in the other classes
 * of this package, so a reference must pick the class as well as the field.
 */
public final class JavaKeywordIds {
    public static final int abstractId = 2131296373;
    public static final int breakId = 2131296799;
    public static final int caseId = 2131296449;
    public static final int catchId = 2131296659;
    public static final int classId = 2131296386;
    public static final int constId = 2131296646;
    public static final int continueId = 2131296757;
    public static final int defaultId = 2131296387;
    public static final int doId = 2131296532;
    public static final int elseId = 2131296657;
    public static final int extendsId = 2131296801;
    public static final int finalId = 2131296533;
    public static final int finallyId = 2131296320;
    public static final int forId = 2131296672;
    public static final int gotoId = 2131296424;
    public static final int ifId = 2131296727;
    public static final int implementsId = 2131296748;
    public static final int importId = 2131296808;
    public static final int instanceofId = 2131296531;
    public static final int interfaceId = 2131296658;
    public static final int nativeId = 2131296824;
    public static final int newId = 2131296674;
    public static final int packageId = 2131296756;
    public static final int toolbar = 2131296805;
    public static final int protectedId = 2131296718;
    public static final int publicId = 2131296644;
    public static final int returnId = 2131296382;
    public static final int staticId = 2131296488;
    public static final int strictfpId = 2131296630;
    public static final int superId = 2131296385;
    public static final int switchId = 2131296800;
    public static final int synchronizedId = 2131296661;
    public static final int thisId = 2131296545;
    public static final int throwId = 2131296686;
    public static final int throwsId = 2131296487;
    public static final int transientId = 2131296832;
    public static final int tryId = 2131296823;
    public static final int volatileId = 2131296363;
    public static final int whileId = 2131296534;
}
