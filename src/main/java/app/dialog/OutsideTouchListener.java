/*
 * Routes touches outside a dialog's content area to the dialog's own touch handling. Touches
 * inside return false untouched. Outside ones are copied, turned into the event kind the running
 * platform version checks, and passed to the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener {
    private final Dialog dialog;
    private final int contentLeft;
    private final int contentTop;
    private final int touchSlop;

    /**
     * Keeps only rect's left and top, which offset the content view's bounds each time a touch is
     * tested.
     */
    public OutsideTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        contentLeft = rect.left;
        contentTop = rect.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View dialogContentView = v.findViewById(android.R.id.content);
        int left = dialogContentView.getLeft() + contentLeft;
        int right = dialogContentView.getWidth() + left;
        int top = dialogContentView.getTop() + contentTop;
        int bottom = dialogContentView.getHeight() + top;
        RectF contentRect = new RectF(left, top, right, bottom);
        // Example: content at (0,0) sized 600×400, with offsets 40 and 100, spans x 40..640 and y
        // 100..500, so a touch at (20,300) goes to the dialog.
        if (contentRect.contains(event.getX(), event.getY())) {
            return false;
        } else {
            MotionEvent clone = MotionEvent.obtain(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                clone.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            if (Build.VERSION.SDK_INT < 28) {
                // Report the touch as a down event beyond the window's touch slop
                clone.setAction(MotionEvent.ACTION_DOWN);
                clone.setLocation(-touchSlop - 1, -touchSlop - 1);
            }
            v.performClick();
            return dialog.onTouchEvent(clone);
        }
    }
}
