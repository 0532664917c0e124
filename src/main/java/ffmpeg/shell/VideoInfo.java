package ffmpeg.shell;

import android.text.TextUtils;

/**
 * What ffmpeg reports about one media file: FFmpegShell.getVideoInfo fills the stream fields
 * from ffmpeg's output; the others stay null unless a caller sets them.
 */
public class VideoInfo {
    public String path;
    public String title;
    public String mimeType;
    public String format;
    public String rotationText;
    public String encoder;
    public String artist;
    public String durationText;
    /** Duration in milliseconds; -1 when ffmpeg printed none that could be read. */
    public long duration = -1;
    public String videoCodec;
    public String resolution;
    public String bitrate;
    public String frameRate;
    public String audioCodec;
    public String sampleRate;
    public String channels;
    public String audioBitrate;
    public String rotation;

    public VideoInfo(String path) {
        this.path = path;
    }

    /**
     * A stream counts only when ffmpeg named its codec; an empty name counts as none.
     */
    public boolean isVideo() {
        return !TextUtils.isEmpty(videoCodec);
    }

    public boolean isAudio() {
        return !TextUtils.isEmpty(audioCodec);
    }

    /** A file ffmpeg read: it has a path, a duration and a video or audio stream. */
    public boolean isReadable() {
        // duration > 0 also rejects the -1 default, so a file whose duration could not be read is
        // never readable.
        return !TextUtils.isEmpty(path) && duration > 0 && (isVideo() || isAudio());
    }

    /** Readable and with an audio stream, so its audio can be mapped into an output. */
    public boolean isValid() {
        // An audio-only file passes; a video without audio does not.
        return isReadable() && isAudio();
    }
}
