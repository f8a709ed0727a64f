package com.netease.cm.core.lifecycle;

/**
 * The start, resume, pause, stop and destroy of an activity, a fragment or the application.
 */
public interface Lifecycle {

    void addListener(Listener listener);

    void removeListener(Listener listener);

    interface Listener {
        void onStart();

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();
    }
}
