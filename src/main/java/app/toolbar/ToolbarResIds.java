/*
 * Holds view ids for the screens in this package. The first block is numeric constants set in a
 * static initializer, including the toolbar id that ToolbarActivity looks up. The second block is
 * named fields read from the generated R class.
 */
package app.toolbar;

import com.galvolix.videorotator.R;

final public class ToolbarResIds {
	/**
	 * These are blank finals assigned in the static block, so they are not compile-time constants
	 * and cannot serve as switch case labels. The compiler rejects any of them left unassigned or
	 * assigned twice, so each new field needs exactly one assignment below.
	 */
	public static final int id7f090255;
	public static final int id7f09005e;
	public static final int id7f090257;
	public static final int id7f090244;
	public static final int id7f090258;
	public static final int id7f090064;
	public static final int id7f0901af;
	public static final int id7f090061;
	public static final int id7f0900f2;
	public static final int id7f090243;
	public static final int id7f090259;
	public static final int id7f090062;
	public static final int id7f090086;
	public static final int id7f09025a;
	public static final int id7f0900f3;
	public static final int id7f090246;
	public static final int id7f090088;
	public static final int id7f09005c;
	public static final int id7f09023a;
	public static final int id7f090063;
	public static final int id7f09023e;
	public static final int id7f09023f;
	public static final int id7f09024d;
	public static final int id7f090072;
	public static final int id7f090126;
	public static final int id7f090251;
	public static final int id7f09023b;
	public static final int id7f090241;
	public static final int id7f090247;
	public static final int id7f09023d;
	public static final int id7f0900d4;
	public static final int id7f09005f;
	public static final int id7f090071;
	public static final int id7f0900d3;
	public static final int id7f090060;
	public static final int id7f090245;
	/**
	 * Looked up by ToolbarActivity.setContentView in every layout it receives.
	 */
	public static final int toolbarId;
	public static final int id7f0900c3;
	public static final int id7f09023c;
	public static final int id7f090070;
	public static final int id7f090253;
	public static final int id7f090250;
	public static final int id7f09005d;
	public static final int id7f0900c2;

	static {
		// The literals are fixed values and do not follow changes to the resources; the R-based
		// fields at the end do.
		id7f090255 = 2131296853;
		id7f09005e = 2131296350;
		id7f090257 = 2131296855;
		id7f090244 = 2131296836;
		id7f090258 = 2131296856;
		id7f090064 = 2131296356;
		id7f0901af = 2131296687;
		id7f090061 = 2131296353;
		id7f0900f2 = 2131296498;
		id7f090243 = 2131296835;
		id7f090259 = 2131296857;
		id7f090062 = 2131296354;
		// Equal to ExportResIds.cancelButtonId.
		id7f090086 = 2131296390;
		id7f09025a = 2131296858;
		id7f0900f3 = 2131296499;
		id7f090246 = 2131296838;
		id7f090088 = 2131296392;
		id7f09005c = 2131296348;
		id7f09023a = 2131296826;
		id7f090063 = 2131296355;
		id7f09023e = 2131296830;
		id7f09023f = 2131296831;
		id7f09024d = 2131296845;
		id7f090072 = 2131296370;
		id7f090126 = 2131296550;
		id7f090251 = 2131296849;
		id7f09023b = 2131296827;
		id7f090241 = 2131296833;
		id7f090247 = 2131296839;
		id7f09023d = 2131296829;
		id7f0900d4 = 2131296468;
		id7f09005f = 2131296351;
		id7f090071 = 2131296369;
		id7f0900d3 = 2131296467;
		id7f090060 = 2131296352;
		id7f090245 = 2131296837;
		// Must match the toolbar id in every layout passed to ToolbarActivity.setContentView.
		toolbarId = 2131296805;
		id7f0900c3 = 2131296451;
		id7f09023c = 2131296828;
		id7f090070 = 2131296368;
		id7f090253 = 2131296851;
		id7f090250 = 2131296848;
		id7f09005d = 2131296349;
		// Equal to ExportResIds.saveButtonId.
		id7f0900c2 = 2131296450;
	}

	/**
	 * Read from R.id when this class loads, so these always match the generated resources; unlike
	 * the literals above, they need no update when the resources change.
	 */
	public static final int audioBitrate = R.id.audioBitrate;
	public static final int audioBitrateHint = R.id.audioBitrateHint;
	public static final int audioBitrateLabel = R.id.audioBitrateLabel;
	public static final int audioBitrateRow = R.id.audioBitrateRow;
	public static final int audioBitrateText = R.id.audioBitrateText;
	public static final int audioFormat = R.id.audioFormat;
	public static final int audioFormatLabel = R.id.audioFormatLabel;
	public static final int audioSection = R.id.audioSection;
	public static final int bitDepth = R.id.bitDepth;
	public static final int bitDepthLayout = R.id.bitDepthLayout;
	public static final int bitDepthText = R.id.bitDepthText;
	public static final int bitrateLayout = R.id.bitrateLayout;
	public static final int bitrateMode = R.id.bitrateMode;
	public static final int bitrateModeText = R.id.bitrateModeText;
	public static final int cancel = R.id.cancel;
	public static final int cbr = R.id.cbr;
	public static final int channels = R.id.channels;
	public static final int channelsText = R.id.channelsText;
	public static final int frameRate = R.id.frameRate;
	public static final int frameRateRow = R.id.frameRateRow;
	public static final int frameRateText = R.id.frameRateText;
	public static final int hasAudio = R.id.hasAudio;
	public static final int hasAudioRow = R.id.hasAudioRow;
	public static final int optionalFooter = R.id.optionalFooter;
	public static final int optionalHeader = R.id.optionalHeader;
	public static final int rotation = R.id.rotation;
	public static final int rotationText = R.id.rotationText;
	public static final int sampleRate = R.id.sampleRate;
	public static final int sampleRateText = R.id.sampleRateText;
	public static final int save = R.id.save;
	public static final int vbr = R.id.vbr;
	public static final int videoCodec = R.id.videoCodec;
	public static final int videoCodecText = R.id.videoCodecText;
	public static final int videoFormat = R.id.videoFormat;
	public static final int videoFormatLabel = R.id.videoFormatLabel;
	public static final int videoQuality = R.id.videoQuality;
	public static final int videoQualityRow = R.id.videoQualityRow;
	public static final int videoQualityText = R.id.videoQualityText;
	public static final int videoSection = R.id.videoSection;
	public static final int videoSize = R.id.videoSize;
	public static final int videoSizeText = R.id.videoSizeText;
}
