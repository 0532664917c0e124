package app.export;

/**
 * View ids in the export dialog layout. cancelButtonId shares its value with one of the toolbar
 * ids, so both screens use the same id for that view.
 */
final public class ExportResIds {
	public static final int cancelButtonId;
	public static final int dirViewId;
	public static final int extensionEditId;
	public static final int fileNameEditId;
	public static final int formatEditId;
	public static final int metaInfoLayoutId;
	public static final int metaToggleId;
	public static final int nameViewId;
	public static final int prefixEditId;
	public static final int saveButtonId;
	public static final int titleViewId;
	
	static {
		dirViewId = 2131296444;
		nameViewId = 2131296496;
		prefixEditId = 2131296463;
		formatEditId = 2131296466;
		cancelButtonId = 2131296390;
		fileNameEditId = 2131296482;
		titleViewId = 2131296450;
		metaToggleId = 2131296582;
		extensionEditId = 2131296462;
		metaInfoLayoutId = 2131296573;
		saveButtonId = 2131296398;
	}
}
