/*
 * Holds one int constant and a one-element int array under keyword names.
 */
package app.resourceids;

public final class KeywordIdsArray {
    public static final int volatileId = 0;
    public static final int[] finallyIds = {2130969315};
}
