package app.resources.ids;

/**
 * Android resource IDs for string resources. Each value packs a package byte, a type byte and an
 * entry index, so 0x7f1100bd is package 0x7f, type 0x11, entry 0xbd. Every constant here shares
 * type 0x11, and the values must match the generated resource table.
 */
public final class StringResourceIds
{
    public static final int abstractId = 0x7f1100bd;
    public static final int caseId = 0x7f1100c7;
    public static final int catchId = 0x7f1100da;
    public static final int classId = 0x7f1100c1;
    public static final int constId = 0x7f1100d7;
    public static final int defaultId = 0x7f1100c2;
    public static final int doId = 0x7f1100cc;
    public static final int elseId = 0x7f1100d8;
    public static final int finalId = 0x7f1100ce;
    public static final int finallyId = 0x7f1100bb;
    public static final int forId = 0x7f1100df;
    public static final int gotoId = 0x7f1100c3;
    public static final int ifId = 0x7f1100e6;
    public static final int implementsId = 0x7f1100e7;
    public static final int instanceofId = 0x7f1100cb;
    public static final int interfaceId = 0x7f1100d9;
    public static final int newId = 0x7f1100e2;
    public static final int protectedId = 0x7f1100e5;
    public static final int publicId = 0x7f1100d6;
    public static final int returnId = 0x7f1100be;
    public static final int staticId = 0x7f1100ca;
    public static final int strictfpId = 0x7f1100d5;
    public static final int superId = 0x7f1100c0;
    public static final int synchronizedId = 0x7f1100de;
    public static final int thisId = 0x7f1100d4;
    public static final int throwId = 0x7f1100e4;
    public static final int throwsId = 0x7f1100c9;
    public static final int volatileId = 0x7f1100bc;
    public static final int whileId = 0x7f1100cf;
}
