/*
 * Keeps process-wide static records of live activities, filled only by TrackingLifecycleCallbacks.
 * Those callbacks must be registered on the Application before activities are created. Creation
 * adds each activity to a SparseArray keyed by its hash code and pushes it on a stack; destruction
 * removes it from both. Start and stop events keep per-activity flags that decide whether the app
 * is in the foreground, and resume events keep a weak reference to the latest resumed activity.
 * Callers use the id stored under "last_activity_id" in an intent, or the stack order, to find the
 * activity that opened another one.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.log.NTLog;
import com.netease.community.biz.home.MainActivity;
import com.netease.newsreader.support.Support;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.sysinfo.SystemUtils2;

public class ActivityTracker {
    /**
     * Keyed by getActivityId, which is the activity's hashCode; an entry lives from
     * onActivityCreated to onActivityDestroyed.
     */
    private static SparseArray<Activity> activities = new SparseArray<>();
    /**
     * True from onActivityStarted until onActivityStopped; weak keys let entries vanish once an
     * activity is collected.
     */
    private static WeakHashMap<Activity, Boolean> foregroundFlags = new WeakHashMap<>();
    /**
     * push adds at the head, so index 0 is the newest activity and higher indices are older ones.
     */
    private static final LinkedList<Activity> activityStack = new LinkedList<>();
    private static boolean appForeground = false;
    /**
     * Replaced on each resume and not cleared on pause, so it can point at a paused, stopped or
     * not-yet-collected destroyed activity.
     */
    private static WeakReference<Activity> activityRef;

    static WeakHashMap getForegroundMap() {
        return foregroundFlags;
    }

    static SparseArray getActivityMap() {
        return activities;
    }

    static LinkedList getStack() {
        return activityStack;
    }

    static boolean isAppInForeground() {
        return appForeground;
    }

    static WeakReference getActivityRef() {
        return activityRef;
    }

    static void setAppForeground(boolean foreground) {
        appForeground = foreground;
    }

    static void setActivityRef(WeakReference ref) {
        activityRef = ref;
    }

    /**
     * Acts only on explicit intents whose component package equals SystemUtils2.getPackageName3().
     * With isHome, it forwards the sender's own incoming id instead of the sender's id, so the
     * target's parent link skips the sender.
     */
    public static void attachLastActivityId(Activity fromActivity, Intent intent, boolean isHome) {
        if (intent != null && fromActivity != null) {
            ComponentName componentName = intent.getComponent();
            if (componentName != null && !TextUtils.isEmpty(componentName.getPackageName()) && componentName.getPackageName().equals(SystemUtils2.getPackageName3())) {
                try {
                    if (isHome) {
                        intent.putExtra("last_activity_id", getIntentActivityId(fromActivity));
                    } else {
                        intent.putExtra("last_activity_id", getActivityId(fromActivity));
                    }
                } catch (Exception e) {
                    NTLog.e("ActivityInfoController", e);
                }
            }
        }
    }

    /**
     * finish() only schedules destruction, so onActivityDestroyed does not shrink the map during
     * this index loop. Instances of MainActivity are kept.
     */
    public static void finishAllActivities() {
        Activity activity;
        for (int i = 0; i < activities.size(); ++i) {
            activity = activities.get(activities.keyAt(i));
            if (!(activity instanceof MainActivity) && activity != null) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Returns null for an unknown id, including -1, and for an activity that is already finishing.
     */
    public static Activity getActivityById(int id) {
        Activity activity = activities.get(id);
        return activity != null && !activity.isFinishing() ? activity : null;
    }

    public static int getActivityCount() {
        return activities.size();
    }

    /**
     * -1 is the "none" id that getIntentActivityId and getActivityFromIntent also use as their
     * default.
     */
    public static int getActivityId(Activity activity) {
        return activity == null ? -1 : activity.hashCode();
    }

    public static List<Activity> getActivities(@Nullable ActivityFilter filter) {
        List<Activity> list = new ArrayList();

        for (int index = 0; index < activities.size(); ++index) {
            Activity activity = activities.get(activities.keyAt(index));
            if (activity != null) {
                if (filter == null || filter.matches(activity)) {
                    list.add(activity);
                }
            }
        }

        return list;
    }

    /**
     * The list follows stack order, newest first.
     */
    public static List<Activity> getStackActivities(@Nullable ActivityFilter filter) {
        List<Activity> list = new ArrayList();

        for (Object o : activityStack) {
            Activity activity = (Activity) o;
            if (activity != null && (filter == null || filter.matches(activity))) {
                list.add(activity);
            }
        }

        return list;
    }

    public static final Activity getCurrentActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    /**
     * Prefers the explicit link stored in the intent; without one, it falls back to the next older
     * live activity in the same task.
     */
    @Nullable
    public static Activity findParentActivity(Activity activity) {
        Activity activityFromIntent;
        if ((activityFromIntent = getActivityFromIntent(activity.getIntent())) != null) {
            return activityFromIntent;
        } else {
            return findNextInTask(activity);
        }
    }

    @Nullable
    public static Activity getActivityFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        } else {
            Activity activity = getActivityById(intent.getIntExtra("last_activity_id", -1));
            return activity != null && !activity.isFinishing() ? activity : null;
        }
    }

    /**
     * Walks toward older entries. With stack [C, B, A], where C is newest, findNextInTask(C) skips
     * B if it is finishing or in another task and returns A, or null when none qualifies. It also
     * returns null when the activity is not on the stack.
     */
    @Nullable
    public static Activity findNextInTask(Activity activity) {
        int position = activityStack.indexOf(activity);
        if (position == -1) {
            return null;
        } else {
            Activity item;
            do {
                ++position;
                if (position >= activityStack.size()) {
                    return null;
                }
                item = activityStack.get(position);
            } while (item == null || item.isFinishing() || item.getTaskId() != activity.getTaskId());

            return item;
        }
    }

    /**
     * Same walk as findNextInTask without the task check, so the result can belong to another
     * task.
     */
    @Nullable
    public static Activity findNextActivity(Activity activity) {
        int position = activityStack.indexOf(activity);
        if (position == -1) {
            return null;
        } else {
            Activity item;
            do {
                ++position;
                if (position >= activityStack.size()) {
                    return null;
                }
                item = activityStack.get(position);
            } while (item == null || item.isFinishing());

            return item;
        }
    }

    public static int getIntentActivityId(Activity activity) {
        return activity != null && activity.getIntent() != null ? activity.getIntent().getIntExtra("last_activity_id", -1) : -1;
    }

    /**
     * Matches subclasses too, since isInstance is used; an empty map returns false.
     */
    public static <T> boolean hasActivityOfType(Class<T> cls) {
        for (int index = 0; index < activities.size(); ++index) {
            if (cls.isInstance(activities.valueAt(index))) {
                return true;
            }
        }

        return false;
    }

    public static boolean isInForeground() {
        return appForeground;
    }

    public static class TrackingLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            // The logged size is taken before this activity is added.
            NTLog.i("ActivityInfoController", "onCreate:" + activity + ";size:" + ActivityTracker.getActivityMap().size());
            ActivityTracker.getActivityMap().put(ActivityTracker.getActivityId(activity), activity);
            ActivityTracker.getStack().push(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            if (!ActivityTracker.isAppInForeground()) {
                // The change is broadcast only on the false-to-true transition, so starting a
                // second activity sends nothing.
                ActivityTracker.setAppForeground(true);
                Support.getInstance().getCacheProvider().notifyChange("key_app_foreground", true);
            }

            // Records this activity as started, which onActivityStopped reads when deciding
            // whether the app has gone to the background.
            ActivityTracker.getForegroundMap().put(activity, true);
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // The old reference is cleared before a new one is stored, so getCurrentActivity
            // always reflects the latest resume.
            if (ActivityTracker.getActivityRef() != null) {
                ActivityTracker.getActivityRef().clear();
                ActivityTracker.setActivityRef((WeakReference) null);
            }

            ActivityTracker.setActivityRef(new WeakReference(activity));
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            // The app counts as foreground while any tracked activity is still flagged true.
            // Example: A and B are started; stopping A finds B true and returns. Stopping B then
            // finds none, so the flag turns false and the change is broadcast once.
            ActivityTracker.getForegroundMap().put(activity, false);
            Iterator iterator = ActivityTracker.getForegroundMap().entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (entry != null && entry.getKey() != null && entry.getValue() != null && (Boolean) entry.getValue()) {
                    return;
                }
            }

            ActivityTracker.setAppForeground(false);
            Support.getInstance().getCacheProvider().notifyChange("key_app_foreground", false);
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            NTLog.i("ActivityInfoController", "onDestroy:" + activity + ";size:" + ActivityTracker.getActivityMap().size());
            // Removing from all three structures keeps the map, the flags and the stack aligned,
            // so later lookups never return this activity.
            ActivityTracker.getActivityMap().remove(ActivityTracker.getActivityId(activity));
            ActivityTracker.getForegroundMap().remove(activity);
            ActivityTracker.getStack().remove(activity);
        }
    }

    public interface ActivityFilter {
        boolean matches(Activity activity);
    }
}
