package com.netease.cm.core.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The lifecycle of the host of a lifecycle fragment. Listeners equal to one already added are not
 * added again; one added after the host started or was destroyed hears of that at once.
 */
class ActivityFragmentLifecycle implements Lifecycle {

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private boolean started;
    private boolean destroyed;

    @Override
    public void addListener(Listener listener) {
        if (!listeners.addIfAbsent(listener)) {
            return;
        }
        if (destroyed) {
            listener.onDestroy();
        } else if (started) {
            listener.onStart();
        }
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    void onStart() {
        started = true;
        for (Listener listener : listeners) {
            listener.onStart();
        }
    }

    void onResume() {
        for (Listener listener : listeners) {
            listener.onResume();
        }
    }

    void onPause() {
        for (Listener listener : listeners) {
            listener.onPause();
        }
    }

    void onStop() {
        started = false;
        for (Listener listener : listeners) {
            listener.onStop();
        }
    }

    void onDestroy() {
        destroyed = true;
        for (Listener listener : listeners) {
            listener.onDestroy();
        }
        listeners.clear();
    }
}
