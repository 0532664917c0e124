/*
 * Names the menu resource id of the media selection menu.
 */
package app.resources.ids;

import com.galvolix.videorotator.R;

public final class MenuResourceIds {
    public static final int media_selection = R.menu.media_selection;
}
