package app.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs work off the main thread under an id, so that all work of one id can be cancelled.
 */
public final class AppDialog {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final List<Task> tasks = new ArrayList<>();

    private AppDialog() {
    }

    public static void execute(String id, Runnable work) {
        Task task = new Task(id);
        // The task is added and its future set under the lock. cancelAll therefore never meets a
        // task without a future, and the finally block waits on the same lock until then.
        synchronized (tasks) {
            tasks.add(task);
            task.future = executor.submit(() -> {
                try {
                    work.run();
                } finally {
                    synchronized (tasks) {
                        tasks.remove(task);
                    }
                }
            });
        }
    }

    /** Cancels the work of that id that has not finished; running work is interrupted if asked. */
    public static void cancelAll(String id, boolean mayInterruptIfRunning) {
        synchronized (tasks) {
            // Iterates over a copy because matching tasks are removed from the list inside the
            // loop.
            for (Task task : new ArrayList<>(tasks)) {
                if (task.id.equals(id)) {
                    // Work that has not started never runs. Running work stops only if it checks
                    // for interruption.
                    task.future.cancel(mayInterruptIfRunning);
                    tasks.remove(task);
                }
            }
        }
    }

    private static final class Task {
        final String id;
        Future<?> future;

        Task(String id) {
            this.id = id;
        }
    }
}
