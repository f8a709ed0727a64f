/*
 * Formats milliseconds as MM:SS rounded to the nearest second: 61499 ms gives 01:01, and minutes
 * never wrap at 60.
 */
package app.util2;

import java.util.Formatter;

public class TimeFormatter {

  public static String formatTime(StringBuilder sb, Formatter fm , long timeMs) {
    long totalSeconds = (timeMs + 500L) / 1000L;
    long seconds = totalSeconds % 60L;
    long minutes = totalSeconds / 60L;
    sb.setLength(0);
    return fm.format("%02d:%02d", minutes , seconds).toString();
  }
}
