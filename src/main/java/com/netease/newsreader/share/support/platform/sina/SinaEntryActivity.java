/*
 * Hands a Weibo message to the Weibo SDK and reports how the share ended. launch stores the
 * message and a file path in static fields and then starts this activity. onCreate builds the SDK
 * handle through ModuleLoader and starts the share. The SDK's answer comes back through
 * onActivityResult and doResultIntent into onComplete, onCancel or onError. Each of these clears
 * the pending message, notifies ShareCallbacks under "sina", schedules deletion of the stored file
 * and finishes. onCreate also saves BaseBundle's sShouldDefuse flag by reflection, and onDestroy
 * may set it back.
 */
package com.netease.newsreader.share.support.platform.sina;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.ReflectUtils;
import com.netease.newsreader.support.api.weibo.IWeiboApi;
import com.netease.newsreader.support.sns.share.platform.base.ShareBaseActivity;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.share.WbShareCallback;

import app.io.FileUtil;

import app.share.sdk.ShareCallbacks;

import sdk.toggle.ModuleLoader;

public class SinaEntryActivity extends ShareBaseActivity implements WbShareCallback {
    /**
     * Set in onCreate. It is null if ModuleLoader returns null or throws, and in that case
     * onActivityResult forwards nothing.
     */
    private IWBAPI weiboApi;

    /**
     * Stays null if the reflective read throws, and then onDestroy leaves the flag alone.
     */
    private Object savedDefuseFlag = null;
    /**
     * Static so that launch can hand the message to the new instance. Each outcome callback clears
     * it, which also stops later results from reaching doResultIntent.
     */
    public static WeiboMultiMessage pendingMessage;
    /**
     * Outcome callbacks do not clear this; only the next launch overwrites it.
     */
    public static String pendingCallbackUrl;

    /**
     * Null or empty paths are skipped. The path is copied now so the delayed task uses this value.
     * The Handler binds to the calling thread's Looper, and after 2000 ms it hands the deletion to
     * runReportTask.
     */
    private void scheduleCallbackReport() {
        if (TextUtils.isEmpty(pendingCallbackUrl)) {
            return;
        }
        final String path = pendingCallbackUrl;
        new Handler().postDelayed(() -> runReportTask(path), 2000L);
    }

    /**
     * Deletes the path taken when the task was scheduled, so a launch within those 2 s does not
     * change which file is deleted.
     */
    private static void reportCallback(String path) {
        FileUtil.deleteFile(path);
    }

    /**
     * Wraps the file deletion in a Core task and enqueues it, instead of calling FileUtil on the
     * handler's thread.
     */
    private static void runReportTask(String path) {
        Core.task().call(() -> reportCallback(path)).enqueue();
    }

    /**
     * Both statics must be set before startActivity, because onCreate reads pendingMessage. A
     * second launch before the first share ends overwrites both fields.
     */
    public static void launch(Context context, WeiboMultiMessage message, String callbackUrl) {
        pendingMessage = message;
        pendingCallbackUrl = callbackUrl;
        Intent intent = new Intent(context, SinaEntryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving after an outcome has cleared pendingMessage are ignored.
        if (weiboApi != null && pendingMessage != null) {
            weiboApi.doResultIntent(data, this);
        }
    }

    @Override
    public void onCancel() {
        pendingMessage = null;
        ShareCallbacks.notifyCancel("sina");
        scheduleCallbackReport();
        finish();
    }

    @Override
    public void onComplete() {
        pendingMessage = null;
        ShareCallbacks.notifySuccess("sina");
        scheduleCallbackReport();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // remember BaseBundle's defuse flag so it can be restored in onDestroy
        try {
            // Read before super.onCreate, so the value saved is the one in place before this
            // activity's own setup.
            savedDefuseFlag = ReflectUtils.on(BaseBundle.class).get("sShouldDefuse");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        try {
            weiboApi = ModuleLoader.getInstance(IWeiboApi.class).createWbApi(this);
            // A missing message, a null SDK handle, or any exception while sharing all end in
            // onError(null). That reports a failure and finishes the activity.
            if (pendingMessage != null && weiboApi != null) {
                weiboApi.shareMessage(this, pendingMessage, false);
            } else {
                onError(null);
            }
        } catch (Exception e) {
            onError(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Only a saved Boolean false triggers the reset. True, null or a non-Boolean value
            // leaves BaseBundle untouched.
            if (savedDefuseFlag instanceof Boolean && !(boolean) savedDefuseFlag) {
                ReflectUtils.on(BaseBundle.class).call("setShouldDefuse", false);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The error argument is not read, so onCreate can pass null. The steps match onComplete and
     * onCancel, with only the notify call differing.
     */
    @Override
    public void onError(UiError error) {
        pendingMessage = null;
        ShareCallbacks.notifyFail("sina");
        scheduleCallbackReport();
        finish();
    }
}
