/*
 * Holds string resource ids: a block of literals set in a static initializer, including the title
 * that ToolbarActivity puts on its toolbar, and a block of named fields read from the generated R
 * class.
 */
package app.toolbar;

import com.galvolix.videorotator.R;

public final class ToolbarStringIds {
	/**
	 * Blank finals assigned once in the static block; they are not compile-time constants, so
	 * switch case labels cannot use them.
	 */
	public static final int string7f110023;
	public static final int string7f110030;
	public static final int string7f11002b;
	public static final int string7f11002c;
	public static final int string7f110036;
	public static final int string7f11003c;
	public static final int string7f11001f;
	public static final int string7f11002d;
	public static final int string7f110035;
	public static final int string7f110024;
	public static final int string7f110034;
	public static final int string7f110028;
	public static final int string7f110044;
	public static final int string7f110032;
	/**
	 * Read by ToolbarActivity.setUpToolbar as the toolbar's title each time setContentView runs.
	 */
	public static final int titleStringId;
	public static final int string7f110022;

	static {
		// These literals are fixed and do not follow changes to the string resources.
		string7f110023 = 2131820579;
		string7f110030 = 2131820592;
		string7f11002b = 2131820587;
		string7f11002c = 2131820588;
		string7f110036 = 2131820598;
		string7f11003c = 2131820604;
		string7f11001f = 2131820575;
		string7f11002d = 2131820589;
		string7f110035 = 2131820597;
		string7f110024 = 2131820580;
		string7f110034 = 2131820596;
		string7f110028 = 2131820584;
		string7f110044 = 2131820612;
		string7f110032 = 2131820594;
		string7f110022 = 2131820578;
		titleStringId = 2131820605;
	}

	/**
	 * Read from R.string when the class loads, so these always match the generated resources.
	 */
	public static final int audioSettingsTitle = R.string.audioSettingsTitle;
	public static final int bitrateTitle = R.string.bitrateTitle;
	public static final int frameRateRange = R.string.frameRateRange;
	public static final int noRotation = R.string.noRotation;
	public static final int numberFormat = R.string.numberFormat;
	public static final int originalSize = R.string.originalSize;
	public static final int originalSizeFormat = R.string.originalSizeFormat;
	public static final int qualityRange = R.string.qualityRange;
	public static final int qualityTitle = R.string.qualityTitle;
	public static final int unchanged = R.string.unchanged;
	public static final int videoSettingsTitle = R.string.videoSettingsTitle;
}
