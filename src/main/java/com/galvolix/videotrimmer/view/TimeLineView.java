/*
 * setVideo and every size change call loadFrames, which first clears the strip, then runs a
 * background task that takes evenly spaced frames with MediaMetadataRetriever. Each frame is
 * scaled to a square as tall as the view and posted to the UI thread, where it is appended to
 * frames and drawn next to the earlier ones. release cancels the tasks under TASK_ID and empties
 * the strip.
 */
package com.galvolix.videotrimmer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.ui.AppDialog;

/**
 * A strip of frames taken at even steps through a video, as many square frames as fit.
 */
public class TimeLineView extends View {
    /**
     * Groups the loading tasks so release can cancel them through AppDialog.cancelAll.
     */
    private static final String TASK_ID = "";

    private final List<Bitmap> frames = new ArrayList<>();
    private Uri video;

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The video to show; the Uri holds its plain path. */
    public void setVideo(Uri video) {
        this.video = video;
        loadFrames();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Frame count and size depend on the view's dimensions, so loading restarts; a setVideo
        // before layout sees height 0 and loads nothing until this runs.
        loadFrames();
    }

    private void loadFrames() {
        final int size = getHeight();
        // Enough square frames to cover the width, rounding up: width 1000 and height 120 give
        // ceil(8.33) = 9, the last one clipped.
        final int count = size > 0 ? (int) Math.ceil(getWidth() / (double) size) : 0;
        release();
        if (video == null || count == 0) {
            return;
        }
        final String path = video.getPath();
        AppDialog.execute(TASK_ID, () -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                // The metadata duration is in milliseconds and getFrameAtTime takes microseconds;
                // missing metadata makes parseLong throw, which is caught below.
                long durationUs = Long.parseLong(retriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
                // The interrupt check lets a cancelled task stop between frames.
                for (int i = 0; i < count && !Thread.currentThread().isInterrupted(); i++) {
                    // Frame i is at i/count of the duration, so the first is at 0: a 9 s video
                    // with 9 frames gives 0, 1000000, 2000000 µs and so on, each snapped to the
                    // nearest sync frame.
                    Bitmap frame = retriever.getFrameAtTime(durationUs * i / count,
                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (frame != null) {
                        Bitmap scaled = Bitmap.createScaledBitmap(frame, size, size, false);
                        // The list is only touched on the UI thread, which also draws it.
                        post(() -> {
                            frames.add(scaled);
                            invalidate();
                        });
                    }
                }
            } catch (RuntimeException e) {
                // A video the retriever can't read leaves the strip empty.
            } finally {
                // Runs in finally so the retriever is freed after success and failure alike; its
                // own exceptions are ignored.
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        });
    }

    /** Stops taking frames and drops those taken. */
    public void release() {
        AppDialog.cancelAll(TASK_ID, true);
        frames.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = getHeight();
        for (int i = 0; i < frames.size(); i++) {
            // Frames are laid out left to right, each size pixels wide.
            canvas.drawBitmap(frames.get(i), i * size, 0, null);
        }
    }
}
