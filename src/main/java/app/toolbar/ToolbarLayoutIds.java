package app.toolbar;

/**
 * Layout resource ids for the toolbar screens.
 */
public final class ToolbarLayoutIds {
	public static final int layout7f0c0027;
	public static final int layout7f0c0028;

	static  {
		layout7f0c0027 = 2131492903;
		layout7f0c0028 = 2131492904;
	}
}
