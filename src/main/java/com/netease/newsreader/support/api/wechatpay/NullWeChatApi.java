/*
 * No-op implementation of the WeChat operations. init returns this without creating anything,
 * isInitialized is always false, and the support level is 0. Every request, intent and
 * registration call reports false, and every share-object factory returns null. Callers can test
 * isInitialized or the factory results to skip WeChat features.
 */
package com.netease.newsreader.support.api.wechatpay;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

class NullWeChatApi implements IWeChatApi {

    @Override
    public IWeChatApi init(Context context, String appId, boolean checkSignature) {
        // Returns itself so chained calls keep working, but nothing is stored, so isInitialized
        // stays false afterwards.
        return this;
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public int getWXAppSupportAPI() {
        // 0 is also what WeChatApi returns when its API is missing, so version checks treat both
        // cases alike.
        return 0;
    }

    @Override
    public boolean sendReq(BaseReq baseReq) {
        return false;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler iwxapiEventHandler) {
        return false;
    }

    @Override
    public boolean registerApp(String s) {
        return false;
    }

    @Override
    public void unregisterApp() {
        return ;
    }

    @Nullable
    @Override
    public WXTextObject getTextObject() {
        // Null here, whereas WeChatApi builds a new object, so share code must null-check the
        // result of every factory below.
        return null;
    }

    @Nullable
    @Override
    public WXEmojiObject getEmojiObject() {
        return null;
    }

    @Nullable
    @Override
    public WXImageObject getImageObject() {
        return null;
    }

    @Nullable
    @Override
    public WXFileObject getFileObject() {
        return null;
    }

    @Nullable
    @Override
    public WXMiniProgramObject getMiniProgramObject() {
        return null;
    }

    @Nullable
    @Override
    public WXWebpageObject getWebpageObject() {
        return null;
    }

    @Nullable
    @Override
    public WXVideoObject getVideoObject() {
        return null;
    }

    @Nullable
    @Override
    public SendMessageToWX.Req getMessageReq() { return null;}

    @Nullable
    @Override
    public WXMediaMessage getMediaMessage() { return null;}
}
