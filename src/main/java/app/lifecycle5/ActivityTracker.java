/*
 * Tracks the lifecycle of every activity in the application. A lazily created singleton registers
 * itself with the Application returned by Core.context() and then receives each activity callback.
 * It counts started activities to tell when the app drops to the background and when it comes
 * back, and keeps a weak reference to the most recently created activity. Start, resume, pause and
 * stop are forwarded, in that callback's order, to listeners held in a copy-on-write set, so a
 * listener can be added while a dispatch loop is running.
 */
package app.lifecycle5;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public interface ActivityListener {
        void onActivityStart(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityResume(Activity activity);

        void onActivityStop(Activity activity);
    }

    /**
     * Number of activities between onActivityStarted and onActivityStopped; it reaches zero when
     * the last started activity stops.
     */
    private int startedCount = 0;
    /**
     * Starts false, so the very first start is not reported as entering the foreground; only a
     * stop that brings the count to zero sets it.
     */
    private boolean inBackground;
    private Set<ActivityListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * @return true if this start brought the app to front
     */
    private boolean markStarted(){
        boolean willEnterForeground = false;
        startedCount++;
        // Example: the count is 0 and inBackground is true; a start makes the count 1, clears the
        // flag and returns true.
        if (inBackground) {
            inBackground = false;
            willEnterForeground = true;
        }
        return willEnterForeground;
    }

    /**
     * @return true if app returns to background
     */
    private boolean markStopped(){
        // Pre-decrement: with two started activities, the first stop gives 1 and returns false,
        // and the second gives 0 and returns true.
        return --startedCount == 0;
    }

    private static ActivityTracker instance;


    /**
     * Registration happens only on the first call; if Core.context() is not an Application, no
     * callbacks arrive and the counts stay at zero.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {

            instance = new ActivityTracker();
            //监听app状态
            Context context = Core.context();
            if (context instanceof Application) {
                ((Application) context).registerActivityLifecycleCallbacks(instance);
            }
        }
        return instance;
    }


    /**
     * Weak, so the tracker does not keep an activity alive; it is set on create, not on resume, so
     * it names the last created activity.
     */
    private WeakReference<Activity> currentActivity;

    @Nullable
    public Activity getCurrentActivity() {
        // Null before any activity is created or after the tracked one is destroyed; get() is also
        // null once the activity has been collected.
        if (currentActivity == null) {
            return null;
        } else {
            return currentActivity.get();
        }
    }


    public void addListener(ActivityListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public final void onActivityStarted(final Activity activity) {
        markStarted();
        if (DataUtils.isEmpty(listeners)) {
            return;
        }
        for (ActivityListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onActivityStart(activity);
        }
    }


    @Override
    public void onActivityResumed(final Activity activity) {
        if (DataUtils.isEmpty(listeners)) {
            return;
        }
        for (ActivityListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onActivityResume(activity);
        }

    }

    @Override
    public void onActivityPaused(final Activity activity) {
        if (DataUtils.isEmpty(listeners)) {
            return;
        }
        for (ActivityListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onActivityPaused(activity);
        }
    }


    @Override
    public final void onActivityStopped(final Activity activity) {
        // Reassigned on every stop, so a stop that leaves other activities started sets the flag
        // back to false.
        inBackground = markStopped();
        if (DataUtils.isEmpty(listeners)) {
            return;
        }
        for (ActivityListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onActivityStop(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the tracked one; destroying an older
        // activity keeps the reference.
        if (currentActivity != null && activity == currentActivity.get()) {
            currentActivity = null;
        }

    }
}
