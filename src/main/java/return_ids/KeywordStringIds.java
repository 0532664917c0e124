/*
 * Holds four distinct int constants, and each of their names recurs, with a different value, in
 * every other Keyword class of this package.
 */
package return_ids;

public final class KeywordStringIds {
    public static final int abstractId = 2131886513;
    public static final int finallyId = 2131886088;
    public static final int returnId = 2131886514;
    public static final int volatileId = 2131886501;
}
