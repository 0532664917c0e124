/*
 * Names the video player layout resource for code.
 */
package res;

public final class LayoutIds {
    public static final int videoPlayer = R.layout.video_player;
}
