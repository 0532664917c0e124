/*
 * Six literal resource ids, then two aliases taken from R: one array resource and one color
 * resource.
 */
package app.resources.ids;

import com.galvolix.videorotator.R;

public final class DimenResourceIds
{
    public static final int abstractId = 0x7f0600f4;
    public static final int classId = 0x7f0600f8;
    public static final int finallyId = 0x7f0600e8;
    public static final int returnId = 0x7f0600f5;
    public static final int superId = 0x7f0600f6;
    public static final int volatileId = 0x7f0600e9;

    public static final int refreshColors = R.array.refresh_colors;
    public static final int selectionTint = R.color.selection_tint;
}
