/*
 * Holds three int constants under keyword names, read directly from the class.
 */
package app.resourceids;

public final class KeywordIdsDimen {
    public static final int abstractId = 2131165634;
    public static final int finallyId = 2131165617;
    public static final int volatileId = 2131165618;
}
