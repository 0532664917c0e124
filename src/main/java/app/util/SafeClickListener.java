/*
 * Debounces clicks across all instances: one static flag blocks further clicks until a shared
 * runnable, posted 200 ms later, re-enables it.
 */
package app.util;

import android.view.View;

public abstract class SafeClickListener implements View.OnClickListener {
    private long delayMs = 200L;
    static boolean enabled = true;
    private static final Runnable enableRunnable = new Runnable() {
        public final void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (enabled) {
            // Cleared before the callback runs, so clicks during it are also dropped.
            enabled = false;
            v.postDelayed(enableRunnable, delayMs);
            onSafeClick(v);
        }
    }

    public abstract void onSafeClick(View v);
}
