/*
 * Keeps one process-wide EditorLogger and falls back to a logger that does nothing when none is
 * set.
 */
package app.res2;

public class LoggerHolder {
    private static volatile EditorLogger logger;
    public static EditorLogger getLogger() {
        if (logger == null) {
            // Two threads may each create a NoOpLogger here. Both ignore every call, so whichever
            // is kept behaves the same.
            logger = new NoOpLogger();
        }
        return logger;
    }

    /**
     * A null logger brings back the no-op logger on the next getLogger call.
     */
    public static void setLogger(EditorLogger editorLogger) {
        logger = editorLogger;
    }
    /**
     * Every method has an empty body, so log calls do nothing until a real logger is set.
     */
    static class NoOpLogger implements EditorLogger {
        @Override public void logVerbose(String message) {}
        @Override public void logDebug(String message) {}
        @Override public void logEvent(String eventId, String tag) {}
        @Override public void logWarning(String message) {}
        @Override public void logError(String message) {}
    }
}
