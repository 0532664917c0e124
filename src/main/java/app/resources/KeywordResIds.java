/*
 * Holds twenty small integers under keyword-like names and a twenty-entry array of fixed resource
 * ids.
 */
package app.resources;

public final class KeywordResIds {

    /**
     * The twenty named values are 0 through 19 with no gaps or repeats, so each is a valid
     * position in extraResIds; volatileResId 0 would select 2130968576 and interfaceResId 19 would
     * select 2130969513.
     */
    public static final int abstractResId = 1;
    public static final int caseResId = 7;
    public static final int classResId = 4;
    public static final int constResId = 17;
    public static final int defaultResId = 5;
    public static final int doResId = 11;
    public static final int elseResId = 18;
    public static final int finalResId = 12;
    public static final int gotoResId = 6;
    public static final int instanceofResId = 10;
    public static final int interfaceResId = 19;
    public static final int publicResId = 16;

    public static final int returnResId = 2;
    public static final int staticResId = 9;
    public static final int strictfpResId = 15;
    public static final int superResId = 3;
    public static final int thisResId = 14;
    public static final int throwsResId = 8;
    public static final int volatileResId = 0;
    public static final int whileResId = 13;

    /**
     * Entries are in ascending order, and changing the array's length or order changes what any of
     * the indices above refers to.
     */
    public static final int[] extraResIds = new int[] {
            2130968576, 2130968577, 2130968614, 2130968615, 2130968628, 2130968659, 2130968846,
            2130969010, 2130969325, 2130969334, 2130969410, 2130969445, 2130969447, 2130969448, 2130969450, 2130969451,
            2130969452, 2130969453, 2130969454,
            2130969513
    };
}
