package app.resources;

/**
 * Menu resource ids; abstractResId supplies the toolbar title in ToolbarActivity.
 */
public final class MenuResIds {
    public static final int abstractResId =2131820873;
    public static final int finallyResId =2131820867;
    public static final int volatileResId =2131820869;
}
