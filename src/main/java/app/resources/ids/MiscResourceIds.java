/*
 * Two literal ids, then aliases for two menu resources taken from R.
 */
package app.resources.ids;

import com.galvolix.videorotator.R;

public final class MiscResourceIds
{
    public static final int finallyId = 0x7f0d0000;
    public static final int volatileId = 0x7f0d0003;

    public static final int fragmentMenu = R.menu.fragment_media;
    public static final int actionModeMenu = R.menu.action_mode;
}
