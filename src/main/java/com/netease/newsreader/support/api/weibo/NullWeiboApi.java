/*
 * No-op implementation of the Weibo operations: install does nothing, every factory returns null,
 * and ensureInitialization runs its task at once because there is no setup to wait for.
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

class NullWeiboApi implements IWeiboApi {
    @Override
    public void install(Context context, AuthInfo info) {

    }

    @Override
    public IWBAPI createWbApi(Context context) {
        // Null handle; callers must check before using it.
        return null;
    }

    @Override
    public void ensureInitialization(Runnable task) {
        // Runs the task immediately on the caller's thread, so work that waits on Weibo setup
        // still happens when the SDK is absent; a null task is ignored.
        if (task != null) {
            task.run();
        }
    }

    @Nullable
    @Override
    public AuthInfo getAuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        return null;
    }

    @Nullable
    @Override
    public ImageObject getImageObject() {
        return null;
    }

    @Nullable
    @Override
    public MultiImageObject getMultiImageObject() {
        return null;
    }

    @Nullable
    @Override
    public TextObject getTextObject() {
        return null;
    }

    @Nullable
    @Override
    public WebpageObject getWebpageObject() {
        return null;
    }

    @Nullable
    @Override
    public WeiboMultiMessage getWeiboMultiMessage() {
        return null;
    }
}
