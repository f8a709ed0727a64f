/*
 * WeChat OAuth handler: it registers the app key with the WeChat API on construction, sends an
 * authorization request carrying the configured scope and a state string, routes incoming intents
 * to the API, and unregisters on stop. Results reach the caller through the inherited sendResult.
 */
package com.netease.urs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.netease.urs.err.URSException;
import com.netease.urs.modules.login.auth.wx.WXAuthConfig;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxAuthHandler extends AbstractAuthHandler<WXAuthConfig> {

    private final IWXAPI wxApi;

    public WxAuthHandler(Context context, WXAuthConfig authConfig, Handler handler) {
        super(authConfig, handler);
        wxApi = WXAPIFactory.createWXAPI(context, appKey, true);
        wxApi.registerApp(appKey);
    }

    @Override
    public void authorize(Activity activity, String... args) {
        // The first argument becomes the state; with no arguments, a fixed default string is used.
        String state = (args != null && args.length > 0) ? args[0] : "urs-sdk-android-oauth-wx";
        if (wxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.state = state;
            req.scope = scope;
            wxApi.sendReq(req);
        } else {
            // Without WeChat installed no request is sent; error 662010 is posted instead.
            sendResult(AuthResult2.ofError(URSException.create(662010, "微信未安装")));
        }
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        wxApi.handleIntent(intent, handler);
    }

    /**
     * Posts the given code as a result built by AuthResult2.ofOauthCode.
     */
    public void onAuthFailed(String oauthCode) {
        sendResult(AuthResult2.ofOauthCode(oauthCode));
    }

    @Override
    public void stop() {
        super.stop();
        wxApi.unregisterApp();
    }
}
