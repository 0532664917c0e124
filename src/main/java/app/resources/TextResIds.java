package app.resources;

/**
 * Text resource ids for two of the keyword names, separate from the other id classes.
 */
public final class TextResIds {
    public static final int finallyResId =2131492897;
    public static final int volatileResId =2131492898;
}
