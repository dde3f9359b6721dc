package com.qualarel.garririx.timeline;

import java.util.Locale;

import javax.annotation.Nonnull;

public class ByteSizeFormatter {

    private ByteSizeFormatter() {
    }

    /**
     * "999 B", "1.5 kB", "2.0 MB" with si (units of 1000); "1.5 KiB", "2.0 MiB" without (units of
     * 1024). The number is formatted in the given locale.
     */
    @Nonnull
    public static String humanReadableByteCount(@Nonnull Locale locale, long bytes, boolean si) {
        final int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        final int exp = (int) (Math.log(bytes) / Math.log(unit));
        final String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(locale, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }
}
