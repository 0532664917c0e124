/*
 * Holds the dialog theme id that ExportFileDialog uses when show receives a style of 0.
 */
package app.export;

public final class ExportStyleIds {
	public static final int dialogStyleId;

	static {
		dialogStyleId = 2131886334;
	}
}
