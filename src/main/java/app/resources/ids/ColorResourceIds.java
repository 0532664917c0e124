/*
 * Resource id constants in two groups: literal ids as written, then aliases that take their values
 * from R at build time. The alias group includes both colors and drawables.
 */
package app.resources.ids;

import com.galvolix.videorotator.R;

public final class ColorResourceIds
{
    public static final int abstractId = 0x7f08007c;
    public static final int classId = 0x7f0800aa;
    public static final int defaultId = 0x7f0800b1;
    public static final int finallyId = 0x7f08006b;
    public static final int gotoId = 0x7f0800b2;
    public static final int returnId = 0x7f08007d;
    public static final int superId = 0x7f0800a9;
    public static final int volatileId = 0x7f08006c;

    public static final int tabBackground = R.color.tab_background;
    public static final int actionModeTabBackground = R.color.action_mode_tab_background;
    public static final int statusBar = R.color.status_bar;
    public static final int actionModeStatusBar = R.color.action_mode_status_bar;
    public static final int media_default_colored = R.color.media_default_colored;
    /**
     * From here on the constants point at drawable resources, not colors, though they sit in this
     * class.
     */
    public static final int albumArtPlaceholder = R.drawable.album_art_placeholder;
    public static final int divider = R.drawable.app_divider;
    public static final int recordAudioIcon = R.drawable.record_audio;
    public static final int recordVideoIcon = R.drawable.record_video;
    public static final int viewModeDefaultIcon = R.drawable.view_mode_list;
    public static final int viewModeAlternateIcon = R.drawable.view_mode_grid;
}
