/*
 * Holds the view ids that ExportFileDialog looks up in its inflated layout, one constant per
 * widget, assigned in a static initializer. Each must match an id in that layout, or findViewById
 * returns null for it.
 */
package app.export;

final public class ExportResIds {
	public static final int cancelButtonId;
	public static final int dirViewId;
	public static final int albumEditId;
	public static final int fileNameEditId;
	public static final int titleEditId;
	public static final int metaInfoLayoutId;
	public static final int metaToggleId;
	public static final int extensionViewId;
	public static final int artistEditId;
	public static final int pickDirButtonId;
	public static final int saveButtonId;
	
	static {
		dirViewId = 2131296444;
		extensionViewId = 2131296496;
		artistEditId = 2131296463;
		titleEditId = 2131296466;
		cancelButtonId = 2131296390;
		fileNameEditId = 2131296482;
		saveButtonId = 2131296450;
		metaToggleId = 2131296582;
		albumEditId = 2131296462;
		metaInfoLayoutId = 2131296573;
		pickDirButtonId = 2131296398;
	}
}
