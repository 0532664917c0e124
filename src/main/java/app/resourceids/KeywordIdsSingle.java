/*
 * Holds a single int constant named finallyId, read directly from the class.
 */
package app.resourceids;

public final class KeywordIdsSingle {
    public static final int finallyId = 2131755008;
}
