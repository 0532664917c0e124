/*
 * Holds view ids as int constants in two groups. The first is fixed literal values under
 * keyword-like names plus toolbarId. The second is values copied from the generated R.id class
 * under the names the layouts give their views.
 */
package app.resources;

import com.galvolix.videorotator.R;

/**
 * View ids looked up with findViewById; toolbarId must match the toolbar view in every layout
 * passed to ToolbarActivity.setContentView.
 */
public final class ViewResIds {
    /**
     * These literals are not linked to R, so they stay fixed when the resource table is rebuilt,
     * whereas the R.id entries below follow whatever values the build assigns. The same
     * keyword-like names in other classes of this package hold different numbers.
     */
    public static final int abstractResId = 2131296428;
    public static final int caseResId = 2131296710;
    public static final int catchResId = 2131296876;
    public static final int classResId = 2131296628;
    public static final int constResId = 2131296872;
    public static final int continueResId = 2131296886;
    public static final int defaultResId = 2131296652;
    public static final int toolbarId =2131296805;
    public static final int elseResId = 2131296874;
    public static final int finalResId = 2131296861;
    public static final int finallyResId = 2131296384;
    public static final int forResId = 2131296878;
    public static final int gotoResId = 2131296664;
    public static final int ifResId = 2131296883;
    public static final int implementsResId = 2131296884;
    public static final int instanceofResId = 2131296795;
    public static final int interfaceResId = 2131296875;
    public static final int newResId = 2131296879;
    public static final int packageResId = 2131296885;
    public static final int protectedResId = 2131296882;
    public static final int publicResId = 2131296871;
    public static final int returnResId =2131296430;
    public static final int staticResId = 2131296758;
    public static final int strictfpResId = 2131296870;
    public static final int superResId = 2131296473;
    public static final int synchronizedResId = 2131296877;
    public static final int thisResId = 2131296869;
    public static final int throwResId = 2131296881;
    public static final int throwsResId = 2131296747;
    public static final int volatileResId = 2131296417;
    public static final int whileResId = 2131296868;
    /**
     * Each entry here mirrors the R.id field of the same name. Removing or renaming that id in a
     * layout therefore stops this class from compiling, instead of failing at a findViewById call.
     */
    public static final int skb_progress = R.id.skb_progress;
    public static final int skb_range = R.id.skb_range;
    public static final int rl_play_area = R.id.rl_play_area;
    public static final int rl_scale_area = R.id.rl_scale_area;
    public static final int vv_video = R.id.vv_video;
    public static final int iv_play_pause = R.id.iv_play_pause;
    public static final int txt_start_time = R.id.txt_start_time;
    public static final int txt_end_time = R.id.txt_end_time;
    public static final int txt_range_time = R.id.txt_range_time;
    public static final int txt_position_time = R.id.txt_position_time;
    public static final int timeLineView = R.id.timeLineView;
    public static final int btn_trim = R.id.btn_trim;
    public static final int txt_trim = R.id.txt_trim;
    public static final int B_start_minus = R.id.B_start_minus;
    public static final int B_start_plus = R.id.B_start_plus;
    public static final int B_end_minus = R.id.B_end_minus;
    public static final int B_end_plus = R.id.B_end_plus;
    public static final int action_old = R.id.action_old;
    /**
     * From here the names switch to camel case. These are distinct R.id fields from the prefixed
     * ones above, so looking up progressSeekBar does not find a view declared as skb_progress, and
     * likewise for each such pair.
     */
    public static final int playButton = R.id.playButton;
    public static final int videoView = R.id.videoView;
    public static final int thumbnailView = R.id.thumbnailView;
    public static final int confirmButton = R.id.confirmButton;
    public static final int rangeSeekBar = R.id.rangeSeekBar;
    public static final int progressSeekBar = R.id.progressSeekBar;
    public static final int secondarySeekBar = R.id.secondarySeekBar;
    public static final int playIcon = R.id.playIcon;
    public static final int startTimeLabel = R.id.startTimeLabel;
    public static final int secondaryTimeLabel = R.id.secondaryTimeLabel;
    public static final int endTimeLabel = R.id.endTimeLabel;
    public static final int minusStartButton = R.id.minusStartButton;
    public static final int plusStartButton = R.id.plusStartButton;
    public static final int minusEndButton = R.id.minusEndButton;
    public static final int plusEndButton = R.id.plusEndButton;
    public static final int trimButtonText = R.id.trimButtonText;
    public static final int rootLayout = R.id.rootLayout;
}
