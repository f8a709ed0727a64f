/*
 * Keeps a list of boolean callbacks and reports each availability change to them in the order they
 * were added.
 */
package dispatch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import listener.BooleanCallback;

public class ListStateDispatcher implements StateDispatcher {

    private List<BooleanCallback> listeners;

    public ListStateDispatcher() {
    }

    @Override
    public void addListener(BooleanCallback listener) {
        // Null listeners are dropped; duplicates are kept and are called once per registration.
        if (listener == null) {
            return;
        }
        // The copy-on-write list is created on the first registration, and iteration runs over a
        // snapshot of it, so a listener added during a notification is first called on the next
        // one.
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public void notifyStateChanged(boolean isAvailable) {
        if (listeners != null && !listeners.isEmpty()) {
            for (BooleanCallback listener : listeners) {
                if (listener == null) {
                    continue;
                }
                listener.onResult(isAvailable);
            }

        }
    }
}
