/*
 * Puts a fixed-height handle in a FrameLayout and links it both ways with the RecyclerView given
 * to attachRecyclerView. Scrolling the list calls updateHandle, which slides the handle by the
 * list's scroll fraction. Pressing or dragging the handle calls scrollTo, which maps the finger's
 * position over the scroller's height to an adapter position. The handle consumes every touch it
 * gets.
 */
package com.galvolix.mediapicker.view.widget.recyclerfastscroll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A handle beside a RecyclerView that follows its scrolling and scrolls it when dragged. Touches
 * on the handle reach the handle-touch listener first.
 */
public class RecyclerFastScroller extends FrameLayout {
    private static final int HANDLE_HEIGHT_DP = 48;

    private final View handle;
    private RecyclerView recyclerView;
    private OnTouchListener handleTouchListener;

    public RecyclerFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = new View(context);
        handle.setBackgroundColor(Color.rgb(0x90, 0xA4, 0xAE));
        int height = Math.round(HANDLE_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        addView(handle, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        // The outside listener's return value is ignored; the handle returns true so it keeps
        // receiving the rest of the gesture.
        handle.setOnTouchListener((v, event) -> {
            if (handleTouchListener != null) {
                handleTouchListener.onTouch(v, event);
            }
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                    || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // Raw screen Y minus the scroller's screen top gives the finger's Y inside the
                // scroller.
                scrollTo(event.getRawY() - getLocationOnScreenY());
            }
            return true;
        });
    }

    private float getLocationOnScreenY() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[1];
    }

    public void setOnHandleTouchListener(OnTouchListener listener) {
        this.handleTouchListener = listener;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                updateHandle();
            }
        });
    }

    /** Scrolls the list so that the handle's centre stands at y. */
    private void scrollTo(float y) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        int count = recyclerView.getAdapter().getItemCount();
        // Clamped to 0..1 so dragging past either end sticks at the first or last item; max(1, …)
        // avoids dividing by zero before layout. Example: height 500, y 250 and 101 items give
        // fraction 0.5 and position 50.
        float fraction = Math.max(0, Math.min(1, y / Math.max(1, getHeight())));
        recyclerView.scrollToPosition(Math.round(fraction * (count - 1)));
        updateHandle();
    }

    /**
     * Needs recyclerView set; it runs only from the list's scroll listener or after scrollTo's
     * null check.
     */
    private void updateHandle() {
        // Scrollable distance; zero or less when the whole list fits.
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        float fraction = range <= 0 ? 0 : recyclerView.computeVerticalScrollOffset() / (float) range;
        // Scaling by height minus handle height keeps the handle inside the scroller, e.g. offset
        // 750 of a 1500 range on a 600 px scroller with a 144 px handle moves it down 228 px.
        handle.setTranslationY(fraction * (getHeight() - handle.getHeight()));
        // INVISIBLE hides the scroller but keeps its layout space.
        setVisibility(range > 0 ? VISIBLE : INVISIBLE);
    }
}
