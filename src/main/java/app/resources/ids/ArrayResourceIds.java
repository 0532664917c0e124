/*
 * Holds small int constants and three int arrays of resource-style ids, all fixed at compile time.
 */
package app.resources.ids;

public final class ArrayResourceIds
{
    /**
     * Several constants share a value, such as classId and constId at 4 or catchId, volatileId and
     * whileId at 0, so an equal value does not identify a single constant.
     */
    public static final int abstractId = 1;
    public static final int caseId = 7;
    public static final int catchId = 0;
    public static final int classId = 4;
    public static final int constId = 4;
    public static final int defaultId = 5;
    public static final int doId = 11;
    public static final int elseId = 5;
    public static final int gotoId = 6;
    public static final int instanceofId = 10;
    public static final int publicId = 3;
    public static final int returnId = 2;
    public static final int staticId = 9;
    public static final int strictfpId = 2;
    public static final int superId = 3;
    public static final int thisId = 1;
    public static final int throwsId = 8;
    public static final int volatileId = 0;
    public static final int whileId = 0;
    
    /**
     * Twelve entries, so valid indices run from 0 to 11.
     */
    public static final int[] finallyIds = { 0x7f0402b5, 0x7f0402b6, 0x7f0402b7, 0x7f0402b8, 0x7f0402b9, 0x7f0402ba, 0x7f0402bb, 0x7f0402bc, 0x7f0402bd, 0x7f0402be, 0x7f0402bf, 0x7f0402c0 };
    /**
     * Six entries, so valid indices run from 0 to 5.
     */
    public static final int[] finalIds = { 0x7f0402ce, 0x7f0402cf, 0x7f0402d0, 0x7f0402d1, 0x7f0402d2, 0x7f0402d3 };
    /**
     * A single entry at index 0.
     */
    public static final int[] interfaceIds = { 0x7f040182 };
}
