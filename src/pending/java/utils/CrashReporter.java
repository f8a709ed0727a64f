/*
 * Uncaught-exception handler that logs exceptions with a non-null message through ArtemisLogger
 * and otherwise does nothing.
 */
package utils;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        if (e != null && e.getMessage() != null) {
            utils.ArtemisLogger.log("artemis throw exception:" + e);
        }
    }
}
