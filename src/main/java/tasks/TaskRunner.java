package tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public class TaskRunner {
    /** Runs the task now when called on the main thread, else posts it there. */
    public static void execute(Runnable task) {
        // Running inline keeps the caller's order; a post would run the task later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
