/*
 * Names the colour resource ids for task items. The history names point at the very same task_
 * resources, so changing one of these colours changes both sets.
 */
package app.resourceids;

import com.galvolix.videorotator.R;

public final class ColorIds {
    public static final int taskItemBackground = R.color.task_item_background;
    public static final int taskTitleText = R.color.task_title_text;
    public static final int taskIconTint = R.color.task_icon_tint;
    public static final int taskErrorText = R.color.task_error_text;
    public static final int historyItemBackground = R.color.task_item_background;
    public static final int historyTitleText = R.color.task_title_text;
    public static final int historyIconTint = R.color.task_icon_tint;
    public static final int historyErrorText = R.color.task_error_text;
}
