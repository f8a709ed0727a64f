/*
 * Declares the calls a reporting backend takes: events with screen and subtopic, errors, warnings,
 * timings and durations.
 */
package app.stats.report;

public interface ReportSink {
    void logEvent(String event, int screen, String subtopic);

    void logError(String error);

    void logTiming(String event, long start, long end);

    void logWarning(String warning);

    void logDuration(String event, long duration, long millis);
}
