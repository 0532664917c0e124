/*
 * Collects three fixed integer ids and three ids taken from the generated R class, which are a
 * trimmer menu and two trim error strings.
 */
package app.resources;

import com.galvolix.videorotator.R;

/**
 * Menu resource ids; toolbarTitleId supplies the toolbar title in ToolbarActivity.
 */
public final class MenuResIds {
    /**
     * ToolbarActivity passes this to getString, so it must point at a string resource.
     */
    public static final int toolbarTitleId =2131820873;
    public static final int finallyResId =2131820867;
    public static final int volatileResId =2131820869;
    public static final int menu_video_trimmer = R.menu.menu_video_trimmer;
    public static final int invalidVideoMessage = R.string.trim_invalid_video;
    public static final int videoUnavailableMessage = R.string.trim_video_unavailable;
}
