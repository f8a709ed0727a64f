/*
 * Hooks app-wide activity lifecycle callbacks to drive startup and shutdown work in
 * InitController, and keeps top-view and cache bookkeeping in step with the foreground activity.
 * registerLifecycle installs a tracking callback. Its created and post-destroyed events flow into
 * handleCreate and handleDestroy, which read the activity count inherited from ActivityTracker to
 * choose between first-launch, full and exit handling. Resume and pause push and pop the decor
 * view on TopViewLayerManager as a pair. Separate helpers stamp an explicit in-app Intent with an
 * activity id under one extra key, and report whether an activity is the only live one.
 */
package app.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.InitController;
import com.netease.community.biz.home.MainActivity;
import com.netease.community.biz.push.newpush.NTESSchemeActivity;
import com.netease.community.biz.push.newpush.PushActivity;
import com.netease.community.biz.splash.SplashActivity;
import com.netease.community.sharersp.ShareRspActivity;
import com.netease.community.wxapi.WXEntryActivity;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.base.toplayer.TopViewLayerManager;
import com.netease.newsreader.support.Support;

import app.lifecycle.ActivityTracker;

import app.sysinfo.SystemUtils2;

import push2.OuterCalledHandler;

public class ActivityInfoController extends ActivityTracker {
    private static final String TAG = "ActivityInfoController";

    /**
     * Call this once with the Application. Each override calls super first, so the tracker's own
     * handling of the event runs before getActivityCount() is read in the handlers below.
     */
    public static void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityTracker.TrackingLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                super.onActivityCreated(activity, bundle);
                ActivityInfoController.handleCreate(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                super.onActivityPaused(activity);
                // Undoes the push made in onActivityResumed, so pushes and pops stay balanced
                // across each resume/pause cycle.
                TopViewLayerManager.instance().popTopViewKey();
            }

            @Override
            public void onActivityPostDestroyed(@NonNull Activity activity) {
                super.onActivityPostDestroyed(activity);

                // Cache listeners are keyed by the activity's hashCode, so this releases what this
                // activity registered, before the exit check runs.
                if (activity != null) {
                    Support.getInstance().getCacheProvider().removeListenersById(activity.hashCode());
                }

                ActivityInfoController.handleDestroy(activity);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                super.onActivityResumed(activity);
                TopViewLayerManager.instance().pushTopViewKey(activity.getWindow().getDecorView());
            }
        });
    }

    static void handleDestroy(Activity activity) {
        handleExit(activity);
    }

    static void handleCreate(Activity activity) {
        initForActivity(activity);
    }

    /**
     * Exit work runs when no tracked activity remains or when MainActivity itself is destroyed.
     * For example, destroying MainActivity while one other activity is alive gives a count of 1,
     * so onExit receives isAppExit false.
     */
    private static void handleExit(Activity activity) {
        boolean isAppExit = getActivityCount() == 0;
        boolean isMainActivity = activity instanceof MainActivity;
        boolean needDoExit = (isAppExit || isMainActivity);

        NTLog.i(TAG, "[isAppExit, isMainActivity]:[" + isAppExit + " " + isMainActivity + "]; needDoExit:" + needDoExit);

        if (needDoExit) {
            InitController.instance.onExit(activity, isAppExit);
        }
    }

    /**
     * Full init runs for BaseActivity subclasses, SplashActivity, WXEntryActivity and push entries
     * whose intent was handled. First-activity init runs when the tracked count is 1, for the
     * splash, or for a handled push. Both can fire for the same activity, with full init first.
     */
    private static void initForActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        // Computed once here, so the intent goes to OuterCalledHandler a single time even though
        // the result feeds both flags.
        boolean isValidPush = isValidPush(activity);
        boolean needDoAllInit = (activity instanceof BaseActivity) || isValidPush
                || (activity instanceof SplashActivity) || (activity instanceof WXEntryActivity);

        boolean needDoFirstInit = (getActivityCount() == 1)
                || (activity instanceof SplashActivity) || isValidPush;

        NTLog.i(TAG, "doInit activity: " + activity + "; activityCount:" + getActivityCount());
        NTLog.i(TAG, "[isValidPush]:[" + isValidPush + "];" +
                "needDoAllInit:" + needDoAllInit + ";" +
                "needDoFirstInit:" + needDoFirstInit);


        if (needDoAllInit) {
            InitController.instance.onActivityPause(activity);
        }

        if (needDoFirstInit) {
            InitController.instance.onFirstActivity(activity);
        }
    }

    /**
     * Returns true only when no activity matches the filter. Because && binds tighter than ||, any
     * MainActivity matches, including the argument itself, and any other activity matches unless
     * it is finishing. A MainActivity argument therefore yields false whenever the tracker lists
     * it.
     */
    public static boolean isOnlyActivity(Activity activity) {
        return !DataUtils.valid(getActivities(new ActivityFilter() {
            @Override
            public boolean matches(Activity other) {
                return other instanceof MainActivity
                        || other != activity && !other.isFinishing();
            }
        }));
    }

    /**
     * Because of short-circuit evaluation, handleOuterIntent is called only for the three entry
     * types, never for other activities.
     */
    private static boolean isValidPush(Activity activity) {
        return (activity instanceof PushActivity
                || activity instanceof NTESSchemeActivity
                || activity instanceof ShareRspActivity)
                && OuterCalledHandler.handleOuterIntent(activity.getIntent());
    }

    private static final String LAST_ACTIVITY_ID = "last_activity_id";

    /**
     * Only explicit intents whose target package equals this app's package get the extra; implicit
     * intents and intents for other packages are left untouched. needOrigin selects
     * getIntentActivityId over getActivityId. Any exception is logged, and the intent is left
     * without the extra.
     */
    public static void attachLastActivityId(Activity activity, Intent intent, boolean needOrigin) {
        if (intent == null
                || activity == null) {
            return;
        }
        ComponentName componentName = intent.getComponent();
        if (componentName == null
                || TextUtils.isEmpty(componentName.getPackageName())
                || !componentName.getPackageName().equals(SystemUtils2.getPackageName3())) {
            return;
        }
        try {
            if (needOrigin) {
                intent.putExtra(LAST_ACTIVITY_ID, getIntentActivityId(activity));
            } else {
                intent.putExtra(LAST_ACTIVITY_ID, getActivityId(activity));
            }
        } catch (Exception e) {
            NTLog.e(TAG, e);
        }
    }

    /**
     * A null current activity makes attachLastActivityId return without touching the intent.
     */
    public static void putCurrentActivityId(Intent intent) {
        putActivityId(getCurrentActivity(), intent);
    }

    public static void putActivityId(Activity activity, Intent intent) {
        attachLastActivityId(activity, intent, false);
    }
}
