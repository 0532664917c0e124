/*
 * Background worker started by VideoThumbnails.extractThumbnailsAsync. It probes the first count
 * paths with the FFmpeg shell and keeps only entries that are video or audio and have a positive
 * duration. It then posts either the result or a failure through the handler. The progress dialog
 * is dismissed in every outcome unless the activity is finishing.
 */
package app.media2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import ffmpeg.shell.FFmpegShell;
import ffmpeg.shell.VideoInfo;

import java.util.List;

class ThumbnailTask implements Runnable {
    final Activity activity;
    final int count;
    final ProgressDialog dialog;
    final List ff_infos;
    final Handler handler;
    final VideoThumbnails.ThumbnailListener listener;
    final String[] paths;

    ThumbnailTask(Activity activity, int count, String[] paths, List infos, Handler handler, VideoThumbnails.ThumbnailListener thumbnailListener, ProgressDialog progressDialog) {
        this.activity = activity;
        this.count = count;
        this.paths = paths;
        this.ff_infos = infos;
        this.handler = handler;
        this.listener = thumbnailListener;
        this.dialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            FFmpegShell shell = FFmpegShell.getInstance(this.activity);
            for (int i = 0; i < this.count; i++) {
                VideoInfo info = new VideoInfo(this.paths[i]);
                shell.getVideoInfo(info);
                if ((info.isVideo() || info.isAudio()) && info.duration > 0) {
                    this.ff_infos.add(info);
                }
            }
            // If no path qualified, one placeholder VideoInfo with an empty path is added, so
            // onSuccess always receives at least one entry.
            if (this.ff_infos.isEmpty()) {
                this.ff_infos.add(new VideoInfo(""));
            }
            this.handler.post(new ResultPoster(this));
        } catch (Throwable th) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ThumbnailTask.this.listener != null) {
                        ThumbnailTask.this.listener.onFailure();
                    }
                }
            });
        } finally {
            if (!this.activity.isFinishing()) {
                this.dialog.dismiss();
            }
        }
    }
}
