/*
 * Wraps the WeChat open SDK around one IWXAPI created by init. Each passthrough first checks that
 * API with DataUtils.valid and, when it is missing, falls back to 0, to false, or to doing
 * nothing. The share factories don't depend on init and return a fresh SDK object on each call.
 */
package com.netease.newsreader.support.api.wechatpay;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;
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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

class WeChatApi implements IWeChatApi{

    //微信初始化
    private IWXAPI mWXApi;

    @Override
    public IWeChatApi init(Context context, String appId, boolean checkSignature) {
        // Each call replaces the previous API; the earlier instance is dropped without
        // unregisterApp being called on it.
        mWXApi = WXAPIFactory.createWXAPI(context, appId, checkSignature);
        return this;
    }

    @Override
    public boolean isInitialized() {
        return DataUtils.valid(mWXApi);
    }

    @Override
    public int getWXAppSupportAPI() {
        // Falls back to 0 when init has not produced an API, the same value NullWeChatApi gives.
        return DataUtils.valid(mWXApi) ? mWXApi.getWXAppSupportAPI() : 0;
    }

    @Override
    public boolean sendReq(BaseReq baseReq) {
        // False both when the API is missing and when the SDK call itself returns false, so
        // callers can't tell these cases apart.
        return DataUtils.valid(mWXApi) ? mWXApi.sendReq(baseReq) : false;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler iwxapiEventHandler) {
        return DataUtils.valid(mWXApi) ? mWXApi.handleIntent(intent, iwxapiEventHandler) : false;
    }

    @Override
    public boolean registerApp(String s) {
        // Before init this reports false without reaching the SDK, so init must come first.
        return DataUtils.valid(mWXApi) ? mWXApi.registerApp(s) : false;
    }

    @Override
    public void unregisterApp() {
        if (DataUtils.valid(mWXApi)) {
            // Does nothing when the API is missing, so calling it before init or twice does not
            // throw here.
            mWXApi.unregisterApp();
        }
    }

    @Nullable
    @Override
    public WXTextObject getTextObject() {
        // A new instance on every call, although the method is marked @Nullable, so two callers
        // never share one share object.
        return new WXTextObject();
    }

    @Nullable
    @Override
    public WXEmojiObject getEmojiObject() {
        return new WXEmojiObject();
    }

    @Nullable
    @Override
    public WXImageObject getImageObject() {
        return new WXImageObject();
    }

    @Nullable
    @Override
    public WXFileObject getFileObject() {
        return new WXFileObject();
    }

    @Nullable
    @Override
    public WXMiniProgramObject getMiniProgramObject() {
        return new WXMiniProgramObject();
    }

    @Nullable
    @Override
    public WXWebpageObject getWebpageObject() {
        return new WXWebpageObject();
    }

    @Nullable
    @Override
    public WXVideoObject getVideoObject() {
        return new WXVideoObject();
    }

    @Nullable
    @Override
    public SendMessageToWX.Req getMessageReq() {
        return new SendMessageToWX.Req();
    }

    @Nullable
    @Override
    public WXMediaMessage getMediaMessage() {
        return new WXMediaMessage();
    }
}
