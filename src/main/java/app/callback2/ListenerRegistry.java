/*
 * Lazily created singleton that keeps StateListener callbacks in a static ConcurrentHashMap keyed
 * by name. The map is created together with the instance on the first getInstance call.
 * notifyListener passes a boolean result to the listener stored under a name.
 */
package app.callback2;

import java.util.concurrent.ConcurrentHashMap;

public class ListenerRegistry {

    private static ListenerRegistry instance;

    private static ConcurrentHashMap<String, StateListener> listeners;

    private ListenerRegistry() {
    }

    public static ListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ListenerRegistry();
            listeners = new ConcurrentHashMap<>(8);
        }
        return instance;
    }

    /**
     * A name with no listener is ignored. A null name throws, because ConcurrentHashMap rejects
     * null keys.
     */
    public void notifyListener(boolean success, String name) {
        if (listeners.containsKey(name) && listeners.get(name) != null) {
            listeners.get(name).onStateChanged(success);
        }
    }

    public interface StateListener {

        void onStateChanged(boolean state);
    }
}
