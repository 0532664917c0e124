/*
 * Holds a theme id set in a static initializer and an array id taken from the generated R class.
 */
package app.toolbar;

import com.galvolix.videorotator.R;

final public class ThemeResIds {
	public static final int themeStyleId;

	static {
		themeStyleId = 2130903040;
	}

	public static final int videoQualities = R.array.videoQualities;
}
