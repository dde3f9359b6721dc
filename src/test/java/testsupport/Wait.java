package testsupport;

import android.os.Looper;

import org.robolectric.Shadows;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the main looper until a condition holds: the app's requests answer on background threads and
 * come back to the main thread through its looper.
 */
public final class Wait {

    private static final long TIMEOUT_MILLIS = 10000;

    private Wait() {
    }

    public static void until(String what, Callable<Boolean> condition) {
        final long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        try {
            while (true) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("Timed out waiting for " + what);
                }
                Thread.sleep(10);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * until, with the main looper's clock moving on meanwhile: for work that the app delays on the
     * main thread, such as a debounced list.
     */
    public static void untilWithClockRunning(String what, final Callable<Boolean> condition) {
        until(what, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return condition.call();
            }
        });
    }
}
