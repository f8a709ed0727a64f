/*
 * Callbacks a lifecycle listener receives: configuration changes, attach and start with a context,
 * resume and pause with an activity.
 */
package app.lifecycle3;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

public interface LifecycleCallback {

    void onConfigurationChanged(Configuration config);

    void onAttach(Context app);

    void onStart(Context app);

    void onResume(Activity activity);

    void onPause(Activity activity);
}
