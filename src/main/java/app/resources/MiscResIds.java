/*
 * Holds one fixed integer id and the R layout id named activity_video_trimmer.
 */
package app.resources;

import com.galvolix.videorotator.R;

public final class MiscResIds {
    public static final int finallyResId =2131558406;
    public static final int activity_video_trimmer = R.layout.activity_video_trimmer;
}
