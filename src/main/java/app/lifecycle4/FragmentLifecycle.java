/*
 * Twelve callbacks whose signatures match Android's Fragment lifecycle methods, so an implementer
 * receives the same arguments the fragment does.
 */
package app.lifecycle4;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

/**
 * Fragment 生命周期回调，由 Fragment 转发给 Presenter。
 */
public interface FragmentLifecycle {

    /**
     * By Android's rules, savedInstanceState is null when the fragment starts fresh rather than
     * from saved state.
     */
    void onActivityCreated(Bundle savedInstanceState);

    void onAttach(Context context);

    void onConfigurationChanged(Configuration newConfig);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onDestroyView();

    void onDetach();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    /**
     * view is the fragment's newly created root view.
     */
    void onViewCreated(View view, Bundle savedInstanceState);
}
