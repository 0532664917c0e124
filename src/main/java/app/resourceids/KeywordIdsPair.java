/*
 * Holds two int constants under keyword names, read directly from the class.
 */
package app.resourceids;

public final class KeywordIdsPair {
    public static final int finallyId = 2131558401;
    public static final int volatileId = 2131558402;
}
