/*
 * Gathers view ids from layouts under field names: anchor, video view, controller container,
 * progress bar and toolbar.
 */
package res;

public final class ViewIds {
    public static final int anchorView = R.id.anchorView;
    public static final int videoViewId = R.id.videoView;
    public static final int controllerContainerId = R.id.controllerContainer;
    public static final int progressBarId = R.id.progressBar;
    public static final int toolbar = R.id.toolbar;
}
