/*
 * Holds fixed configuration values behind a singleton. Each value getter returns a constant, so
 * callers get the same answer on every call.
 */
package app.config;

public class Config {

    public static Config getInstance() {
        return Holder.getInstance();
    }

    public int getShortLimit() {
        return 1000;
    }

    public int getMediumLimit() {
        return 1000;
    }

    public int getLongLimit() {
        return 10000;
    }

    public int getLargeLimit() {
        return 20000;
    }

    public int getRetryCount() {
        return 1;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isDebug() {
        return false;
    }

    public boolean isTestMode() {
        return false;
    }

    public boolean isOffline() {
        return false;
    }

    public boolean isLegacyMode() {
        return false;
    }

    /**
     * for singleton
     */
    private Config() {

    }

    /**
     * Holder idiom: the JVM creates the instance when Holder is first initialized, on the first
     * getInstance call, without explicit locking.
     */
    private static class Holder {
        private static final Config instance = new Config();

        static Config getInstance() {
            return instance;
        }
    }

}
