/*
 * Receives the WeChat SDK's callback intent and routes it to the WEIXIN authorizer. It passes the
 * intent, with this activity as the SDK event handler, to the authorizer's handleIntent. onResp
 * then turns an authorization response into either an auth code or an error result on that
 * authorizer, and closes the activity after any response.
 */
package com.netease.urs.modules.login.auth.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.urs.AuthResult2;
import com.netease.urs.OAuthManager;
import com.netease.urs.WxAuthHandler;
import com.netease.urs.err.URSException;
import com.netease.urs.modules.login.auth.AuthChannel;
import com.netease.urs.modules.login.auth.AuthManagers;
import com.netease.urs.utils.LogcatUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信授权回调入口Activity
 */
public class WXAuthDefaultHandleActivity extends Activity implements IWXAPIEventHandler {

    private WxAuthHandler authHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OAuthManager manager = AuthManagers.INSTANCE.getAuthManager();
        if (null != manager) {
            // Stays null when there is no manager or no WEIXIN authorizer, and the intent is then
            // not handled.
            authHandler = (WxAuthHandler) manager.getAuthorizer(AuthChannel.WEIXIN);
            if (null != authHandler) {
                authHandler.handleIntent(getIntent(), this);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != authHandler) {
            authHandler.handleIntent(this.getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        LogcatUtils.i("WXAuthHandleActivity : onReq : " + this.getIntent().toString());
    }


    @Override
    public void onResp(BaseResp resp) {
        if (null != authHandler) {
            // Only authorization responses are reported; other response types fall through to
            // finish with no result sent.
            if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {//授权回调
                // 授权成功
                if (0 == resp.errCode) {
                    if (resp instanceof SendAuth.Resp) {
                        String code = ((SendAuth.Resp) resp).code;
                        authHandler.onAuthSuccess(code);
                        LogcatUtils.i("WXAuthHandleActivity : OK : " + code);
                    }
                }
                // 授权失败(取消、错误)
                else {
                    // Any non-zero errCode, such as a cancel or denial, becomes an error with code
                    // 662011, and the SDK's errCode is kept as the second argument.
                    authHandler.sendResult(AuthResult2.ofError(URSException.create(662011, resp.errCode,
                            "微信授权拒绝，baseResp：errCode = " + resp.errCode + " errStr = " + resp.errStr)));
                    LogcatUtils.e(String.format("WXAuthHandleActivity : onError[%s]:%s", resp.errCode, resp.errStr));
                }
            }
        }
        finish();
    }

}
