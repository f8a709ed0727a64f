package app.media;

import java.util.Locale;

/**
 * Formats a video's length or remaining time.
 */
public class TimeFormatter {

    /**
     * Seconds as mm:ss, or h:mm:ss from one hour on; a negative value reads as 0.
     */
    public static String format(long seconds) {
        long total = Math.max(seconds, 0L);
        long hours = total / 3600L;
        long minutes = total % 3600L / 60L;
        long secs = total % 60L;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
