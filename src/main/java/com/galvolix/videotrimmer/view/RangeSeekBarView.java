/*
 * Holds two Thumb objects, start at index 0 and end at index 1, whose percent positions toX and
 * toPercent map onto a track inset by one thumb width at each side. On ACTION_DOWN, onTouchEvent
 * chooses a mode: 0 or 1 when the touch lands on a thumb, 2 when it lands between them. Modes 0
 * and 1 move one thumb through setThumbValue, which clamps it and tells the RangeSeekBarListener;
 * mode 2 shifts both through setThumbPercent and reports onRangeScaling. maxSpan, set by refresh,
 * bounds only single-thumb moves.
 */
package com.galvolix.videotrimmer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import listener.RangeSeekBarListener;

/**
 * A bar with a start and an end thumb over a timeline, positions in percent. The thumbs sit
 * outside the track they mark: the start thumb left of its position, the end thumb right of it.
 * Dragging between them moves both. After refresh(), their span can't grow past the span they had.
 */
public class RangeSeekBarView extends View {
    private static final int THUMB_WIDTH_DP = 16;

    private final int thumbWidth;
    /**
     * Fixed-size list from Arrays.asList; index 0 is the start thumb, index 1 the end thumb.
     */
    private final List<Thumb> thumbs;
    private final Paint thumbPaint = new Paint();
    private final Paint shadePaint = new Paint();
    /**
     * 100 means no limit until refresh sets the real span.
     */
    private float maxSpan = 100;
    private RangeSeekBarListener listener;
    /**
     * -1 when no drag is in progress; otherwise 0 for the start thumb, 1 for the end thumb, 2 for
     * both.
     */
    private int mode = -1;
    /**
     * Tells a tap from a drag, so onRangeDragFinished is sent only after a move.
     */
    private boolean dragged;
    /**
     * Last finger position in percent, for the relative shift in mode 2.
     */
    private float lastPercent;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbWidth = Math.round(THUMB_WIDTH_DP * context.getResources().getDisplayMetrics().density);
        thumbs = Arrays.asList(new Thumb(0, thumbWidth), new Thumb(100, thumbWidth));
        thumbPaint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
        shadePaint.setColor(Color.argb(0x99, 0, 0, 0));
    }

    public List<Thumb> getThumbs() {
        return thumbs;
    }

    public void setRangeListener(RangeSeekBarListener listener) {
        this.listener = listener;
    }

    /** Places a thumb without telling the listener. */
    public void setThumbPercent(int index, float percent) {
        thumbs.get(index).percent = percent;
        invalidate();
    }

    /** Moves a thumb as the user would: kept on the bar, behind the other thumb and within the span. */
    public void setThumbValue(int index, float percent) {
        float other = thumbs.get(1 - index).percent;
        if (index == 0) {
            // Example: end at 70, maxSpan 40, percent 20: min(20, 70) = 20, then max(30, 20) = 30
            // holds the span at 40, then max(0, 30) = 30.
            percent = Math.max(0, Math.max(other - maxSpan, Math.min(percent, other)));
        } else {
            // Example: start at 10, maxSpan 40, percent 90: max(90, 10) = 90, then min(50, 90) =
            // 50, then min(100, 50) = 50.
            percent = Math.min(100, Math.min(other + maxSpan, Math.max(percent, other)));
        }
        thumbs.get(index).percent = percent;
        invalidate();
        if (listener != null) {
            listener.onRangeThumbMoved(this, index, percent);
        }
    }

    /** Takes the thumbs' current span as the largest allowed and redraws. */
    public void refresh() {
        // Later single-thumb moves keep end − start at or below this value.
        maxSpan = thumbs.get(1).percent - thumbs.get(0).percent;
        invalidate();
    }

    private float trackWidth() {
        // At least 1 so percent conversion doesn't divide by zero before layout.
        return Math.max(1, getWidth() - 2 * thumbWidth);
    }

    private float toX(float percent) {
        // Example: width 432 with 48 px thumbs gives a 336 px track, so 50% sits at 48 + 168 =
        // 216.
        return thumbWidth + trackWidth() * percent / 100;
    }

    private float toPercent(float x) {
        return (x - thumbWidth) * 100 / trackWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float start = thumbs.get(0).percent;
        float end = thumbs.get(1).percent;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Hit zones match onDraw: the start thumb is drawn just left of its position, the
                // end thumb just right of it.
                if (x >= toX(start) - thumbWidth && x <= toX(start)) {
                    mode = 0;
                } else if (x >= toX(end) && x <= toX(end) + thumbWidth) {
                    mode = 1;
                } else if (x > toX(start) && x < toX(end)) {
                    mode = 2;
                } else {
                    // Returning false on a down declines the gesture, so its later events don't
                    // come here.
                    return false;
                }
                dragged = false;
                lastPercent = toPercent(x);
                if (listener != null) {
                    // Reports the pressed thumb's position; in mode 2 it is the start position.
                    listener.onRangeDragStarted(this, mode, mode == 1 ? end : start);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged = true;
                if (mode == 2) {
                    // Shift since the last event, clamped so start stays at or above 0 and end at
                    // or below 100; e.g. start 10, end 60 and a +50 drag give min(40, 50) = 40, so
                    // the range becomes 50..100.
                    float shift = Math.max(-start, Math.min(100 - end, toPercent(x) - lastPercent));
                    // Follows the finger even when the shift was clamped, so reversing direction
                    // moves the window at once.
                    lastPercent = toPercent(x);
                    // setThumbPercent skips the clamps and onRangeThumbMoved; the shift already
                    // keeps both thumbs inside and leaves the span unchanged.
                    setThumbPercent(0, start + shift);
                    setThumbPercent(1, end + shift);
                    if (listener != null) {
                        listener.onRangeScaling(this, mode, start + shift, end + shift);
                    }
                } else if (mode >= 0) {
                    setThumbValue(mode, toPercent(x));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null && mode >= 0) {
                    if (dragged) {
                        listener.onRangeDragFinished(this, start, end);
                    }
                    // Sent for each gesture that began on a thumb or between them, after
                    // onRangeDragFinished when there was a drag.
                    listener.onRangeTouchEnded(this, mode, mode == 1 ? end : start);
                }
                mode = -1;
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float startX = toX(thumbs.get(0).percent);
        float endX = toX(thumbs.get(1).percent);
        // Darkens the timeline outside the selection and its thumbs with 60% black.
        canvas.drawRect(0, 0, startX - thumbWidth, getHeight(), shadePaint);
        canvas.drawRect(endX + thumbWidth, 0, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(startX - thumbWidth, 0, startX, getHeight(), thumbPaint);
        canvas.drawRect(endX, 0, endX + thumbWidth, getHeight(), thumbPaint);
    }

    /** One thumb: its position in percent and the width in px that it takes beside the track. */
    public static class Thumb {
        private float percent;
        /**
         * Pixel width the thumb takes beside the track; the view passes thumbWidth.
         */
        private final int offset;

        Thumb(float percent, int offset) {
            this.percent = percent;
            this.offset = offset;
        }

        public float getPercent() {
            return percent;
        }

        public int getOffset() {
            return offset;
        }
    }
}
