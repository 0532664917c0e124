/*
 * One literal id constant and one alias of an array resource from R.
 */
package app.resources.ids;

import com.galvolix.videorotator.R;

public final class BoolResourceIds
{
    public static final int finallyId = 0x7f030001;

    public static final int selectionOptions = R.array.selectionOptions;
}
