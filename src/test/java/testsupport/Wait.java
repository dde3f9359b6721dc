package testsupport;

import android.os.Looper;

import org.robolectric.Shadows;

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
}
