/*
 * Implements every ReportSink method with an empty body, so anything logged through it is dropped.
 */
package app.stats.report;

public class NoOpReportSink implements ReportSink {
    @Override
    public void logEvent(String event, int screen, String subtopic) {

    }

    @Override
    public void logError(String error) {

    }

    @Override
    public void logTiming(String event, long start, long end) {

    }

    @Override
    public void logWarning(String warning) {

    }

    @Override
    public void logDuration(String event, long duration, long millis) {

    }
}
