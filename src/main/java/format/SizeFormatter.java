/*
 * Formats a byte count as megabytes with one truncated decimal, e.g. 1,572,864 gives 1.5M.
 */
package format;

import java.util.Locale;

public class SizeFormatter {
    public static String formatSize(long size) {
        long mbSize = size >> 10;
        // one decimal digit, at most 9
        long dec = Math.min(mbSize % 1024 / 100, 9);
        return String.format(Locale.CHINA, "%d.%01dM", mbSize / 1024, dec);
    }
}
