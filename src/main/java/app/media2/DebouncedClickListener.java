package app.media2;

import android.view.View;

/**
 * Drops repeated clicks that arrive before the main thread has run the reset; the flag is shared
 * by every instance.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    static boolean enabled = true;
    private static final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            DebouncedClickListener.enabled = true;
        }
    };

    public abstract void onSafeClick(View view);

    // Further clicks are ignored until the posted reset has run.
    @Override
    public final void onClick(View view) {
        if (enabled) {
            enabled = false;
            // Re-enables clicks on a later pass of the view's message queue.
            view.post(resetRunnable);
            onSafeClick(view);
        }
    }
}
