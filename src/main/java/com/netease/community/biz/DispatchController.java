package com.netease.community.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.netease.cm.core.log.NTLog;
import com.netease.community.biz.home.MainActivity;
import com.netease.community.biz.push.newpush.bean.BeanPush;
import com.netease.community.utils.EmptyIntentHolder;

import app.lifecycle.ActivityTracker;
import bee.share.BeeShareRspUtils;
import push2.OuterCalledBean;
import push2.OuterCalledHandler;
import push2.PushManager2;

/**
 * Hands what comes from outside the app (a push, a scheme link, a share) to its page. When the
 * home page is not running yet it is started first, so that back leads home.
 */
public class DispatchController {
    private static final String TAG = "DispatchController";
    private static final int MAX_WAIT_TRIES = 20;
    private static final long WAIT_STEP_MS = 100;

    /**
     * A push whose target intent is still being built. Only one waits at a time; a newer one
     * replaces it.
     */
    private static OuterCalledBean pending;

    public static boolean hasPending() {
        return pending != null;
    }

    /**
     * Parses the intent a push or scheme activity got and opens its page. Returns true when the
     * calling activity may finish now.
     */
    public static boolean onPushNext(Activity activity, Intent intent) {
        if (activity == null || intent == null) {
            return true;
        }
        OuterCalledBean bean;
        BeanPush pushBean = PushManager2.getInstance().getBeanPushFromIntent(intent);
        if (pushBean != null) {
            bean = OuterCalledHandler.parsePushBean(pushBean);
        } else if (BeeShareRspUtils.INSTANCE.isShareAction(intent)) {
            bean = BeeShareRspUtils.INSTANCE.parseShareCall(activity, intent);
        } else if (intent.getData() != null) {
            bean = OuterCalledHandler.parseSchemeUri(intent.getData());
        } else {
            bean = OuterCalledHandler.parseShareIntent(intent);
        }
        if (bean == null) {
            startHomeIfNeeded(activity);
            return true;
        }
        handleOuterCalled(activity, bean);
        return true;
    }

    /**
     * A link opened from inside the app (a web page, a search result, a returning share).
     */
    public static void onOuterCalledInApp(Activity activity, Uri uri) {
        if (activity == null || uri == null) {
            return;
        }
        OuterCalledBean bean = OuterCalledHandler.parseSchemeUri(uri);
        if (bean != null) {
            handleOuterCalled(activity, bean);
        }
    }

    public static void handleOuterCalled(Activity activity, OuterCalledBean bean) {
        if (activity == null || bean == null) {
            return;
        }
        bean.setActivity(activity);
        OuterCalledHandler.reportPushPageStart(bean);
        if (bean.getJumpIntent() == null) {
            // A push builds its target intent asynchronously: wait for it a little.
            pending = bean;
            waitForJump(activity.getApplicationContext(), bean, 0);
            return;
        }
        pending = null;
        jump(activity, bean);
    }

    private static void waitForJump(final Context context, final OuterCalledBean bean, final int tries) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (pending != bean) {
                return;
            }
            if (bean.getJumpIntent() != null) {
                pending = null;
                jump(context, bean);
            } else if (tries + 1 < MAX_WAIT_TRIES) {
                waitForJump(context, bean, tries + 1);
            } else {
                NTLog.i(TAG, "no target for " + bean);
                pending = null;
                startHomeIfNeeded(context);
            }
        }, WAIT_STEP_MS);
    }

    private static void jump(Context context, OuterCalledBean bean) {
        Intent target = bean.getJumpIntent();
        OuterCalledHandler.reportOpenEvent(bean);
        OuterCalledHandler.dispatchOpenPath(bean.getSchemeUri(), bean.getOpenPath(), bean.isColdStart());
        // The placeholder intent (a route handled in place, such as the publish panel) is not
        // started: only the home screen is, when it is not running yet.
        if (target == EmptyIntentHolder.EMPTY_INTENT) {
            startHomeIfNeeded(context);
            return;
        }
        boolean homeRunning = ActivityTracker.hasActivityOfType(MainActivity.class);
        if (!(context instanceof Activity)) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (homeRunning) {
            context.startActivity(target);
        } else {
            Intent home = new Intent(context, MainActivity.class);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivities(new Intent[]{home, target});
        }
    }

    private static void startHomeIfNeeded(Context context) {
        if (ActivityTracker.hasActivityOfType(MainActivity.class)) {
            return;
        }
        Intent home = new Intent(context, MainActivity.class);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(home);
    }
}
