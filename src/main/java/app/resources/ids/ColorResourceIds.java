package app.resources.ids;

/**
 * Color resource IDs in type 0x08. They must match the resource table and differ from the same
 * names in the other classes.
 */
public final class ColorResourceIds
{
    public static final int abstractId = 0x7f08007c;
    public static final int classId = 0x7f0800aa;
    public static final int defaultId = 0x7f0800b1;
    public static final int finallyId = 0x7f08006b;
    public static final int gotoId = 0x7f0800b2;
    public static final int returnId = 0x7f08007d;
    public static final int superId = 0x7f0800a9;
    public static final int volatileId = 0x7f08006c;
}
