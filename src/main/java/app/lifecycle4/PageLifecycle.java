/*
 * Page lifecycle callbacks for a Fragment or Activity: attach, create, start, resume, pause, stop,
 * destroy, detach, plus Bundle state save and restore.
 */
package app.lifecycle4;

import android.os.Bundle;

/**
 * Fragment/Activity 的页面生命周期回调
 */
public interface PageLifecycle {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onAttach();

    void onDetach();
}
