package pl.obrenia.androidsuperuser.helper;

import java.util.Locale;

import javax.annotation.Nonnull;

public class PlayerUtil {

    private PlayerUtil() {
    }

    /**
     * Formats a duration as "m:ss", or "h:mm:ss" from one hour up. For example 95000 gives "1:35"
     * and 3725000 gives "1:02:05".
     */
    @Nonnull
    public static String milliSecondsToTimer(long milliseconds) {
        final long totalSeconds = milliseconds / 1000;
        final long hours = totalSeconds / 3600;
        final long minutes = (totalSeconds % 3600) / 60;
        final long seconds = totalSeconds % 60;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
