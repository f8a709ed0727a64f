/*
 * Declares the Weibo SDK operations used for sharing: installing the SDK with auth info, creating
 * an API handle, running tasks once SDK setup has finished, and building auth info and share
 * message objects. The nullable results allow an implementation without the SDK to return null.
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

import toggle.IApi;

public interface IWeiboApi extends IApi {
    void install(Context context, AuthInfo info);
    @Nullable
    IWBAPI createWbApi(Context context);
    void ensureInitialization(Runnable task);
    @Nullable
    AuthInfo getAuthInfo(Context context, String appKey, String redirectUrl, String scope);

    @Nullable
    ImageObject getImageObject();

    @Nullable
    MultiImageObject getMultiImageObject();

    @Nullable
    TextObject getTextObject();

    @Nullable
    WebpageObject getWebpageObject();

    @Nullable
    WeiboMultiMessage getWeiboMultiMessage();
}
