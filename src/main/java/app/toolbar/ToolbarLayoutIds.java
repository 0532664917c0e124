/*
 * Holds layout resource ids: two set as literals in a static initializer and two taken from the
 * generated R class.
 */
package app.toolbar;

import com.galvolix.videorotator.R;

public final class ToolbarLayoutIds {
	public static final int layout7f0c0027;
	public static final int layout7f0c0028;

	static  {
		layout7f0c0027 = 2131492903;
		layout7f0c0028 = 2131492904;
	}

	public static final int activityUpdateConfig = R.layout.activity_update_config;
	public static final int spinnerItem = R.layout.spinner_item;
}
