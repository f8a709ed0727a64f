/*
 * Declares the WeChat open SDK operations the app uses: an init step that creates the underlying
 * API for an app id, passthroughs for registering, sending requests and handling returned intents,
 * and factories for share message objects. init returns the API itself so calls can chain, and
 * isInitialized tells whether that step produced a usable API. Every factory is nullable, so
 * callers must check each result.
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

import toggle.IApi;

/**
 * 微信支付API接口
 */

public interface IWeChatApi extends IApi {

    IWeChatApi init(Context context, String appId, boolean checkSignature);
    boolean isInitialized();

    //检测 API 相关接口调用是否兼容当前安装版本的微信
    int getWXAppSupportAPI();

    boolean sendReq(BaseReq baseReq);

    /**
     * Returns false when the intent was not handled, including when no underlying API exists.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler iwxapiEventHandler);


    boolean registerApp(String s);

    void unregisterApp();

    /******************************Share******************************/
    @Nullable
    WXTextObject getTextObject();

    @Nullable
    WXEmojiObject getEmojiObject();

    @Nullable
    WXImageObject getImageObject();

    @Nullable
    WXFileObject getFileObject();

    @Nullable
    WXMiniProgramObject getMiniProgramObject();

    @Nullable
    WXWebpageObject getWebpageObject();

    @Nullable
    WXVideoObject getVideoObject();

    @Nullable
    SendMessageToWX.Req getMessageReq();

    @Nullable
    WXMediaMessage getMediaMessage();

}
