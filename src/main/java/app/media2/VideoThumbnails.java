/*
 * Gets still frames and media information from video files. Frames come first from
 * MediaMetadataRetriever. When that yields nothing, an FFmpeg command writes one frame to a fixed
 * JPEG in the app's files directory, which is decoded at reduced size and then deleted. Bulk
 * probing runs on a new thread through ThumbnailTask behind a progress dialog that can't be
 * cancelled, and results come back on the main thread through ThumbnailListener.
 */
package app.media2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ffmpeg.shell.FFmpegListener;
import ffmpeg.shell.FFmpegShell;
import ffmpeg.shell.FfmpegCommand;
import ffmpeg.shell.VideoInfo;
import res.Strings;

import java.io.File;
import java.util.ArrayList;

public class VideoThumbnails {
    private static Bitmap getVideoFrameAtPercent(Context context, String path, long durationMs, int width, int height) {
        // The frame time is 10 percent of the duration, computed in float and rounded; for
        // example, 60000 ms gives 6000 ms.
        return extractFrameWithFFmpeg(context, path, Math.round((durationMs * 10.0f) / 100.0f), width, height);
    }

    public static Bitmap getThumbnail(Context context, String path, long durationMs, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // A negative time lets the retriever return any frame it considers representative.
        Bitmap frame = retrieveFrame(path, -1);
        // FFmpeg is used only when the retriever fails and a duration is known. Its frame is
        // already sampled to the requested size and is not scaled again.
        if (frame == null && durationMs > 0) {
            return getVideoFrameAtPercent(context, path, durationMs, width, height);
        }
        if (frame == null) {
            return null;
        }
        return BitmapUtils.scaleBitmap(frame, width, height);
    }

    /**
     * Returns null when the retriever rejects the path or fails to return a frame. Errors from
     * release are ignored, and any other throwable is rethrown unchanged.
     */
    private static Bitmap retrieveFrame(String path, long timeUs) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                return retriever.getFrameAtTime(timeUs);
            } catch (RuntimeException e) {
                return null;
            } finally {
                try {
                    retriever.release();
                } catch (RuntimeException e) {
                }
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public static int executeFFmpeg(Context context, FfmpegCommand command, FFmpegListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("context should not be null");
        }
        int result;
        try {
            // Returns the shell's result. If running the command throws, onFinish(1) is called and
            // 1 is returned instead.
            result = FFmpegShell.getInstance(context).runCommand(command, listener);
        } catch (Throwable e) {
            if (listener != null) {
                listener.onFinish(1);
            }
            result = 1;
        }
        return result;
    }

    public static void extractThumbnailsAsync(Activity activity, ThumbnailListener listener, String... paths) {
        if (activity == null) {
            throw new IllegalArgumentException("activity should not be null");
        }
        if (paths == null || paths.length == 0) {
            throw new IllegalArgumentException("paths should not be null or empty");
        }
        // The handler is bound to the main looper, so every listener callback runs on the UI
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(paths.length == 1 ? Strings.singleFileMessage : Strings.multipleFilesMessage));
        dialog.setCancelable(false);
        dialog.setTitle(null);
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
        int length = paths.length;
        // The task fills this list on its own thread, and ResultPoster reads it later on the main
        // thread.
        ArrayList list = new ArrayList<>();
        new Thread(new ThumbnailTask(activity, length, paths, list, handler, listener, dialog)).start();
    }

    public static Bitmap getVideoThumbnail(Context context, String path, long timeMs, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The retriever expects microseconds, so milliseconds are multiplied by 1000.
        Bitmap frame = retrieveFrame(path, 1000 * timeMs);
        // A missing or empty frame falls back to FFmpeg at the same time, and that result skips
        // the scaling below.
        if (frame == null || frame.getWidth() <= 0 || frame.getHeight() <= 0) {
            return extractFrameWithFFmpeg(context, path, timeMs, width, height);
        }
        // A non-positive width or height returns the frame at its original size.
        if (width <= 0 || height <= 0) {
            return frame;
        }
        return BitmapUtils.scaleBitmap(frame, width, height);
    }

    private static Bitmap extractFrameWithFFmpeg(Context context, String videoPath, long timeMs, int width, int height) {
        if (context != null) {
            // Every call uses this same output path. The -y argument lets FFmpeg overwrite a
            // leftover file, and the finally block deletes it after decoding.
            String path = new File(context.getFilesDir(), "vidthumb.jpg").getPath();
            FfmpegCommand.Builder builder = new FfmpegCommand.Builder();
            builder.addArgument("-y");
            // Seeks to timeMs, or to 1000 ms when it is not positive, formatted through
            // formatTime; for example, 6000 ms becomes 00:00:06.000.
            builder.addOptionValue("-ss", MediaShare.formatTime("HH:mm:ss.SSS", timeMs <= 0 ? 1000 : timeMs));
            builder.addOptionValue("-i", videoPath);
            builder.addOptionValue("-vsync", "0");
            // Exactly one video frame is written.
            builder.addOptionValue("-frames:v", "1");
            builder.addOptionValue("-strict", "experimental");
            builder.addArgument(path);
            // The exit status is ignored. If no file was written, decodeSampledFile throws
            // FileNotFoundException and null is returned.
            executeFFmpeg(context, builder.build(), new FFmpegListener());
            try {
                return BitmapUtils.decodeSampledFile(path, width, height);
            } catch (Throwable th) {
                th.printStackTrace();
                return null;
            } finally {
                new File(path).delete();
            }
        } else {
            throw new IllegalArgumentException("context = null");
        }
    }

    // Throws any throwable without declaring it, e.g. the checked exception of release().
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * onSuccess receives the probed entries, which may be a single placeholder with an empty path.
     * onFailure runs when probing threw.
     */
    public interface ThumbnailListener {
        void onFailure();

        void onSuccess(VideoInfo... infos);
    }
}
