/*
 * Holds the layout resource id that ExportFileDialog inflates, set once in a static initializer.
 */
package app.export;

public final class ExportLayoutIds {
	public static final int exportLayoutId;

	static  {
		exportLayoutId = 2131492933;
	}
}
