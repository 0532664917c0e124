/*
 * Names the drawable ids of the four task status icons: running, pending, success and failed.
 */
package app.resourceids;

import com.galvolix.videorotator.R;

public final class DrawableIds {
    public static final int icRunning = R.drawable.task_running;
    public static final int icPending = R.drawable.task_pending;
    public static final int icSuccess = R.drawable.task_success;
    public static final int icFailed = R.drawable.task_failed;
}
