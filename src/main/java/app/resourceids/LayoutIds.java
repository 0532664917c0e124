/*
 * Names the layout resource id of a conversion task item.
 */
package app.resourceids;

import com.galvolix.videorotator.R;

public final class LayoutIds {
    public static final int convertTaskItem = R.layout.convert_task_item;
}
