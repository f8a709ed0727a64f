/*
 * Editor logging callback with verbose, debug, warning and error levels, plus an event call that
 * takes an id and a tag.
 */
package app.res2;

public interface EditorLogger {
    void logVerbose(String message);
    void logDebug(String message);
    void logEvent(String eventId, String tag);
    void logWarning(String message);
    void logError(String message);
}
