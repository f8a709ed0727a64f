/*
 * Keeps one process-wide list of configuration listeners and passes each configuration change to
 * them in the order they were added. Code registers listeners with addListener. A change source
 * calls notifyConfigurationChanged, and clearListeners removes every registration.
 */
package configuration;

import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigurationManager {
    private static volatile ConfigurationManager instance = null;

    private ConfigurationManager() {
    }

    /**
     * This is lazy double-checked locking. The volatile field lets later calls skip the lock, and
     * the second null check stops two first callers from each building an instance.
     */
    public static ConfigurationManager getInstance() {
        if (instance == null) {
            synchronized (ConfigurationManager.class) {
                if (instance == null) {
                    instance = new ConfigurationManager();
                }
            }
        }
        return instance;
    }

    private final List<ConfigurationListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The loop runs over a snapshot of the copy-on-write list, so a listener added during dispatch
     * is first called on the next change. Null entries are skipped, and a listener added twice is
     * called twice.
     */
    public void notifyConfigurationChanged(Configuration config) {
        synchronized (listeners) {
            if (listeners.size() > 0) {
                for (ConfigurationListener listener : listeners) {
                    if (listener != null) {
                        listener.onConfigurationChanged(config);
                    }
                }
            }
        }
    }

    public void addListener(ConfigurationListener listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }
}
