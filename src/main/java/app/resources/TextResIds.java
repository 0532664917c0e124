package app.resources;

import com.galvolix.videorotator.R;

/**
 * Holds two fixed integer ids plus R-backed ids for an invalid-parameter error string and a layout
 * named activity_video_trimmer_old.
 */
public final class TextResIds {
    public static final int finallyResId =2131492897;
    public static final int volatileResId =2131492898;
    public static final int error_invalid_param = R.string.error_invalid_param;
    public static final int trimmerLayout = R.layout.activity_video_trimmer_old;
}
