package app.resources.ids;

/**
 * View IDs, all in type 0x09. Each name here also appears in StringResourceIds, but the values are
 * unrelated, so two IDs with the same name are never interchangeable.
 */
public final class ViewResourceIds
{
    public static final int abstractId = 0x7f0900d0;
    public static final int caseId = 0x7f09014a;
    public static final int catchId = 0x7f0901f8;
    public static final int classId = 0x7f090124;
    public static final int constId = 0x7f0901a0;
    public static final int defaultId = 0x7f090148;
    public static final int doId = 0x7f09017a;
    public static final int elseId = 0x7f0901a1;
    public static final int finalId = 0x7f090187;
    public static final int finallyId = 0x7f09006a;
    public static final int forId = 0x7f090234;
    public static final int gotoId = 0x7f090149;
    public static final int ifId = 0x7f09025b;
    public static final int implementsId = 0x7f09025c;
    public static final int instanceofId = 0x7f09016d;
    public static final int interfaceId = 0x7f0901cb;
    public static final int newId = 0x7f090235;
    public static final int protectedId = 0x7f090252;
    public static final int publicId = 0x7f09019e;
    public static final int returnId = 0x7f0900e0;
    public static final int staticId = 0x7f09014c;
    public static final int strictfpId = 0x7f09019d;
    public static final int superId = 0x7f090106;
    public static final int synchronizedId = 0x7f090225;
    public static final int thisId = 0x7f09019c;
    public static final int throwId = 0x7f090236;
    public static final int throwsId = 0x7f09014b;
    public static final int volatileId = 0x7f09007d;
    public static final int whileId = 0x7f09018a;
}
