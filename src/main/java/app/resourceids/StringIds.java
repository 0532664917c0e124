/*
 * Names the string ids for the conversion messages: cancelled, failed, file not found, and no
 * space left.
 */
package app.resourceids;

import com.galvolix.videorotator.R;

public final class StringIds {
    public static final int convertCanceled = R.string.convert_canceled;
    public static final int convertFailed = R.string.convert_failed;
    public static final int fileNotFound = R.string.file_not_found;
    public static final int noSpaceLeft = R.string.no_space_left;
}
