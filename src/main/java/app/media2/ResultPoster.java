/*
 * A Runnable posted to the main handler after a ThumbnailTask finishes. It passes the task's
 * collected VideoInfo list, converted to an array, to the task's listener when the listener is not
 * null.
 */
package app.media2;

import ffmpeg.shell.VideoInfo;

import java.util.List;

class ResultPoster implements Runnable {
    final ThumbnailTask task;

    ResultPoster(ThumbnailTask thumbnailTask) {
        this.task = thumbnailTask;
    }

    @Override
    public void run() {
        if (this.task.listener != null) {
            VideoThumbnails.ThumbnailListener thumbnailListener = this.task.listener;
            List list = this.task.ff_infos;
            thumbnailListener.onSuccess((VideoInfo[]) list.toArray(new VideoInfo[list.size()]));
        }
    }
}
