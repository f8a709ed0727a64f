/*
 * Contract for a key-based listener registry: listeners register under string keys, receive
 * notifications carrying an action, type and payload, are removed by key, listener or id, and
 * their counts can be logged.
 */
package app.listener;

public interface ChangeListenerRegistry {
    <T> void notifyChange(String key, T t);

    <T> void notifyChangeDetailed(String key, int action, int type, T t);

    void addListener(String key, ChangeListener listener);

    <T> void notifyKeyChange(String key);

    void removeListener(String key, ChangeListener listener);

    void addListeners(String[] keys, ChangeListener listener);

    void removeAllListeners(String key);

    void removeListeners(String[] keys, ChangeListener listener);

    void removeListenersById(int id);

    /**
     * 输出当前listener数量及与上次相比的增量信息
     */
    void logListenerStats(String watchKey);
}
