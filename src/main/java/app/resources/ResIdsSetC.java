package app.resources;

/**
 * Holds five fixed integer resource ids under keyword-like names. Their values differ from
 * same-named fields in KeywordResIds and ViewResIds, so a name alone does not identify an id
 * across classes.
 */
public final class ResIdsSetC {
    public static final int abstractResId=2131230953;
    public static final int finallyResId =2131230941;
    public static final int returnResId =2131230954;
    public static final int superResId =2131230955;
    public static final int volatileResId =2131230943;
}
