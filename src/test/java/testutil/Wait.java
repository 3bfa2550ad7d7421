package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for work done on other threads (network, jobs) while the main looper runs what they post. */
public final class Wait {

    private static final long TIMEOUT_MS = 10_000;

    private Wait() {
    }

    public static void waitFor(BooleanSupplier cond) {
        waitFor(cond, true);
    }

    /** With idleMain false the main looper is left alone, so whatever is posted to it waits. */
    public static void waitFor(BooleanSupplier cond, boolean idleMain) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            if (idleMain) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + TIMEOUT_MS + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
