/*
 * Wraps the Weibo SDK and gates work on its setup. install registers the app, and the registration
 * callback marks setup as finished; ensureInitialization either runs a task right away or queues
 * it until then. Success and failure both end the wait, so queued tasks run in either case. The
 * other methods create SDK objects directly and don't depend on install.
 */
package com.netease.newsreader.support.api.weibo;

import android.content.Context;

import androidx.annotation.Nullable;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.util.ArrayList;
import java.util.List;

class WeiboApi implements IWeiboApi {
    /**
     * Set by the registration callback and never reset; until it is true, tasks go to pendingTask.
     */
    private boolean mInitFinished = false;

    /**
     * Tasks queued before setup finishes, held until flushed.
     */
    private final List<Runnable> pendingTask = new ArrayList<>(1);

    @Override
    public void install(Context context, AuthInfo info) {
        // The API handle created here is not kept, and createWbApi builds its own separate handle.
        WBAPIFactory.createWBAPI(context).registerApp(context, info, new SdkListener() {
            @Override
            public void onInitSuccess() {
                mInitFinished = true;
                flushPendingTask();
            }

            @Override
            public void onInitFailure(Exception e) {
                // Failure also counts as finished so queued tasks are not held forever; those
                // tasks must then cope with an app that is not registered.
                mInitFinished = true;
                flushPendingTask();
            }
        });
    }

    @Nullable
    @Override
    public IWBAPI createWbApi(Context context) {
        return WBAPIFactory.createWBAPI(context);
    }

    @Override
    public void ensureInitialization(Runnable task) {
        if (task == null) {
            return;
        }

        if (mInitFinished) {
            task.run();
        } else {
            pendingTask.add(task);
        }
    }

    private void flushPendingTask() {
        // Runs queued tasks in the order they were added; the list is cleared only after all of
        // them have run.
        for (Runnable item : pendingTask) {
            item.run();
        }
        pendingTask.clear();
    }

    @Override
    public AuthInfo getAuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        return new AuthInfo(context, appKey, redirectUrl, scope);
    }

    @Override
    public ImageObject getImageObject() {
        return new ImageObject();
    }

    @Nullable
    @Override
    public MultiImageObject getMultiImageObject() {
        return new MultiImageObject();
    }

    @Override
    public TextObject getTextObject() {
        return new TextObject();
    }

    @Override
    public WebpageObject getWebpageObject() {
        return new WebpageObject();
    }

    @Override
    public WeiboMultiMessage getWeiboMultiMessage() {
        return new WeiboMultiMessage();
    }
}
