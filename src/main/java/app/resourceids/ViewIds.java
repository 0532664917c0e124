/*
 * Names view resource ids: a task title, status text and icon, detail, success and message
 * layouts, and retry, cancel and open buttons. Each button has its own icon id.
 */
package app.resourceids;

import com.galvolix.videorotator.R;

public final class ViewIds {
    public static final int taskTitle = R.id.taskTitle;
    public static final int statusText = R.id.statusText;
    public static final int detailLayout = R.id.detailLayout;
    public static final int successLayout = R.id.successLayout;
    public static final int messageLayout = R.id.messageLayout;
    public static final int retryButton = R.id.retryButton;
    public static final int cancelButton = R.id.cancelButton;
    public static final int openButton = R.id.openButton;
    public static final int statusIcon = R.id.statusIcon;
    public static final int retryIcon = R.id.retryIcon;
    public static final int cancelIcon = R.id.cancelIcon;
    public static final int openIcon = R.id.openIcon;
}
