/*
 * Keeps the limits as values of type T and the selection as two doubles, which toValue turns back
 * into T on every read. toX and toValueAt map values to pixels and back along a track inset by one
 * thumb width at each side. A touch picks the nearer thumb and moves it through moveThumb, which
 * clamps via setSelectedMinValue or setSelectedMaxValue, and the drag is reported to the listener.
 * onDraw paints the track, the selected span, the thumbs and, if asked, the values above them.
 */
package com.galvolix.videotrimmer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar selecting a range of values between the limits set by setRangeValues(min, max), with a
 * thumb for each end. Until the limits are set it shows nothing and selects nothing.
 */
public class RangeSeekBar<T extends Number> extends View {
    /**
     * Thumb diameter and track inset in dp, converted to pixels in the constructor.
     */
    private static final int THUMB_WIDTH_DP = 16;

    /** The thumbs. */
    public enum Thumb {
        MIN, MAX
    }

    /**
     * Told of a drag: onStartTrackingTouch when it starts, onRangeSeekBarValuesChanged when the
     * values change (while dragging only if setNotifyWhileDragging(true)), onStopTrackingTouch
     * when it stops.
     */
    public interface OnRangeSeekBarChangeListener<T extends Number> {
        void onStartTrackingTouch(RangeSeekBar<T> bar, Thumb thumb, T minValue, T maxValue);

        void onRangeSeekBarValuesChanged(RangeSeekBar<T> bar, Thumb thumb, T minValue, T maxValue);

        void onStopTrackingTouch(RangeSeekBar<T> bar, Thumb thumb, T minValue, T maxValue);
    }

    private final int thumbWidth;
    private final Paint paint = new Paint();
    private T absoluteMin;
    private T absoluteMax;
    /**
     * Kept as doubles and converted to T only when read, so dragging works the same for every
     * Number type.
     */
    private double selectedMin;
    private double selectedMax;
    private boolean showLabelsAbove;
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener<T> listener;
    /**
     * Null when no drag is in progress; set on ACTION_DOWN and cleared on up or cancel.
     */
    private Thumb pressedThumb;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbWidth = Math.round(THUMB_WIDTH_DP * context.getResources().getDisplayMetrics().density);
        paint.setAntiAlias(true);
    }

    /** Sets the limits and selects all of them. */
    public void setRangeValues(T min, T max) {
        // Both must be non-null, as their doubleValue is read next; from here on hasRange is true.
        absoluteMin = min;
        absoluteMax = max;
        selectedMin = min.doubleValue();
        selectedMax = max.doubleValue();
        invalidate();
    }

    private boolean hasRange() {
        return absoluteMin != null && absoluteMax != null;
    }

    @SuppressWarnings("unchecked")
    private T toValue(double value) {
        // The lower limit's runtime class decides the result type: Integer and Long round, e.g.
        // 3.6 becomes 4, Float narrows, and anything else becomes Double.
        Number type = absoluteMin;
        if (type instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        } else if (type instanceof Long) {
            return (T) Long.valueOf(Math.round(value));
        } else if (type instanceof Float) {
            return (T) Float.valueOf((float) value);
        }
        return (T) Double.valueOf(value);
    }

    public T getSelectedMinValue() {
        return hasRange() ? toValue(selectedMin) : null;
    }

    public T getSelectedMaxValue() {
        return hasRange() ? toValue(selectedMax) : null;
    }

    /** Kept between the lower limit and the selected maximum. */
    public void setSelectedMinValue(T value) {
        if (hasRange()) {
            // Example: limits 0..100, selected max 70, value 85 gives min(85, 70) = 70, then
            // max(0, 70) = 70.
            selectedMin = Math.max(absoluteMin.doubleValue(), Math.min(value.doubleValue(), selectedMax));
            invalidate();
        }
    }

    /** Kept between the selected minimum and the upper limit. */
    public void setSelectedMaxValue(T value) {
        if (hasRange()) {
            // Example: selected min 30, upper limit 100, value 10 gives max(10, 30) = 30, then
            // min(100, 30) = 30.
            selectedMax = Math.min(absoluteMax.doubleValue(), Math.max(value.doubleValue(), selectedMin));
            invalidate();
        }
    }

    public void setShowLabelsAbove(boolean showLabelsAbove) {
        this.showLabelsAbove = showLabelsAbove;
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private float toX(double value) {
        double span = absoluteMax.doubleValue() - absoluteMin.doubleValue();
        double fraction = span <= 0 ? 0 : (value - absoluteMin.doubleValue()) / span;
        // Maps the limits onto thumbWidth..width − thumbWidth, e.g. width 400 with 40 px thumbs
        // and limits 0..100 puts 25 at 40 + 0.25 × 320 = 120. A zero span puts every value at the
        // left end, and max(1, …) keeps a positive length before layout.
        return (float) (thumbWidth + fraction * Math.max(1, getWidth() - 2 * thumbWidth));
    }

    private double toValueAt(float x) {
        // Inverse of toX: x 120 in that example gives 25; points outside the track give values
        // beyond the limits, which the setters then clamp.
        double fraction = (x - thumbWidth) / (double) Math.max(1, getWidth() - 2 * thumbWidth);
        return absoluteMin.doubleValue() + fraction * (absoluteMax.doubleValue() - absoluteMin.doubleValue());
    }

    /**
     * Called only with a pressed thumb; the value passes through toValue first, so an Integer bar
     * snaps to whole numbers.
     */
    private void moveThumb(float x) {
        if (pressedThumb == Thumb.MIN) {
            setSelectedMinValue(toValue(toValueAt(x)));
        } else {
            setSelectedMaxValue(toValue(toValueAt(x)));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !hasRange()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Picks the thumb nearer the touch; a tie picks MIN, which then can only move
                // down, since it stays at or below the selected max.
                pressedThumb = Math.abs(x - toX(selectedMin)) <= Math.abs(x - toX(selectedMax))
                        ? Thumb.MIN : Thumb.MAX;
                if (listener != null) {
                    // The start event carries the values from before the thumb jumps to the touch
                    // point.
                    listener.onStartTrackingTouch(this, pressedThumb, getSelectedMinValue(), getSelectedMaxValue());
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves that arrive without a down on this bar first are ignored.
                if (pressedThumb != null) {
                    moveThumb(x);
                    if (notifyWhileDragging && listener != null) {
                        listener.onRangeSeekBarValuesChanged(this, pressedThumb, getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null && listener != null) {
                    moveThumb(x);
                    // The final position is reported as a value change before the stop event,
                    // whether or not notifications during the drag were on.
                    listener.onRangeSeekBarValuesChanged(this, pressedThumb, getSelectedMinValue(), getSelectedMaxValue());
                    listener.onStopTrackingTouch(this, pressedThumb, getSelectedMinValue(), getSelectedMaxValue());
                }
                // Cleared so later moves are ignored until the next down.
                pressedThumb = null;
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // There is nothing to map before setRangeValues.
        if (!hasRange()) {
            return;
        }
        // The track runs at 60% of the height, leaving room above it for labels.
        float centerY = getHeight() * 0.6f;
        float minX = toX(selectedMin);
        float maxX = toX(selectedMax);
        paint.setColor(Color.GRAY);
        canvas.drawRect(thumbWidth, centerY - 2, getWidth() - thumbWidth, centerY + 2, paint);
        paint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
        // The selected span is drawn thicker than the grey track, then a circle of diameter
        // thumbWidth marks each end.
        canvas.drawRect(minX, centerY - 3, maxX, centerY + 3, paint);
        canvas.drawCircle(minX, centerY, thumbWidth / 2f, paint);
        canvas.drawCircle(maxX, centerY, thumbWidth / 2f, paint);
        if (showLabelsAbove) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(thumbWidth);
            paint.setTextAlign(Paint.Align.CENTER);
            // Labels use the converted values, so an Integer bar shows whole numbers; they sit one
            // thumb width above the track, with text size equal to the thumb width.
            canvas.drawText(String.valueOf(getSelectedMinValue()), minX, centerY - thumbWidth, paint);
            canvas.drawText(String.valueOf(getSelectedMaxValue()), maxX, centerY - thumbWidth, paint);
        }
    }
}
