package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Lets time pass on the host while work runs on other threads. */
public final class HostTime {
    private HostTime() {
    }

    /**
     * Runs the main looper and delivers started services' intents in 20 ms steps until the
     * condition holds, for at most 60 s of real time.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // nanoTime gives a deadline the wall clock can't shift.
        long end = System.nanoTime() + 60_000_000_000L;
        while (true) {
            Host.deliverServiceIntents();
            // idleFor moves the fake clock 20 ms so delayed posts run; the sleep below gives real
            // threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
