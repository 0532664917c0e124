/*
 * Layout ids: eight literal values, then aliases into R for the media pick, list, chooser and
 * capture layouts and for the list, grid and track item layouts.
 */
package app.resources.ids;

import com.galvolix.videorotator.R;

public final class LayoutResourceIds
{
    public static final int abstractId = 0x7f0c005a;
    public static final int classId = 0x7f0c005d;
    public static final int defaultId = 0x7f0c005e;
    public static final int finallyId = 0x7f0c0057;
    public static final int gotoId = 0x7f0c0062;
    public static final int returnId = 0x7f0c005b;
    public static final int superId = 0x7f0c005c;
    public static final int volatileId = 0x7f0c0059;

    public static final int activityMediaPick = R.layout.activity_media_pick;
    /**
     * fragmentMediaPick and fragment_media_list both alias R.layout.fragment_media_list, so either
     * name inflates the same layout.
     */
    public static final int fragmentMediaPick = R.layout.fragment_media_list;
    public static final int fragment_media_list = R.layout.fragment_media_list;
    public static final int fragment_media_chooser = R.layout.fragment_media_chooser;
    public static final int fragmentMediaCapture = R.layout.fragment_media_capture;
    public static final int itemList = R.layout.item_list;
    public static final int itemGrid = R.layout.item_grid;
    public static final int itemTrack = R.layout.item_track;
}
