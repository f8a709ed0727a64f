/*
 * A single supplier of log lines; AnrLogExporter skips any null or empty result.
 */
package anr;

import java.util.List;

public interface LogSource {
    List<String> collectLogs();
}
