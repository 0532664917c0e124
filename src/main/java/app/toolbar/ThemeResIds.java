package app.toolbar;

/**
 * Theme resource id for the toolbar screens.
 */
final public class ThemeResIds {
	public static final int themeStyleId;

	static {
		themeStyleId = 2130903040;
	}
}
