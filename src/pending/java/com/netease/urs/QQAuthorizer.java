/*
 * Adapts the QQ SDK to the auth handler flow. authorize starts a QQ login with this object as
 * listener, and onActivityResult forwards SDK request codes back to Tencent. The listener
 * callbacks turn each outcome into an AuthResult2 passed to sendResult. tencent stays null when
 * SDK setup throws, and authorize then reports error 662020.
 */
package com.netease.urs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.netease.urs.err.URSException;
import com.netease.urs.modules.login.auth.qq.QQAuthConfig;
import com.netease.urs.utils.LogcatUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQAuthorizer extends AbstractAuthHandler<QQAuthConfig> implements IUiListener {

    Tencent tencent;

    private final Context context;

    public QQAuthorizer(Context context, QQAuthConfig config, Handler callbackHandler) {
        super(config, callbackHandler);
        this.context = context;
        // Any Throwable is swallowed, leaving tencent null.
        try {
            Tencent.setIsPermissionGranted(true, Build.MODEL);
            tencent = Tencent.createInstance(appKey, context);
        } catch (Throwable e) {
        }
    }

    @Override
    public void authorize(Activity activity, String... scope) {
        // An already valid session also takes the 662020 branch instead of logging in again.
        if (tencent != null && !tencent.isSessionValid()) {
            tencent.login(activity, this.scope, this);
        } else {
            String message = "QQ SDK\u542f\u52a8\u5931\u8d25";
            sendResult(AuthResult2.ofError(URSException.create(662020, message)));
        }
    }

    @Override
    public void stop() {
        if (tencent != null) {
            tencent.logout(context);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes go to Tencent; others reach the base handler alone.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    @Override
    public void onCancel() {
        LogcatUtils.d("QQAuthorizer onCancel");
        sendResult(AuthResult2.ofError(URSException.create(662022, "QQ\u6388\u6743\u53d6\u6d88")));
    }

    @Override
    public void onComplete(Object obj) {
        // A null token or one without an access token gives 662021; otherwise the parsed token
        // travels as data and becomes the AuthResult extra.
        LoginToken token = LoginToken.parse(obj);
        if (token == null || !token.hasAccessToken()) {
            LogcatUtils.d("QQAuthorizer onComplete error");
            sendResult(AuthResult2.ofError(URSException.create(662021, "QQ\u6388\u6743token\u65e0\u6548")));
        } else {
            LogcatUtils.d("QQAuthorizer onComplete success");
            sendResult(AuthResult2.ofToken(token.accessToken, token));
        }
    }

    @Override
    public void onError(UiError uiError) {
        // The SDK error code is passed to URSException.create alongside 662023 and repeated in the
        // message.
        sendResult(AuthResult2.ofError(URSException.create(662023,
                uiError.errorCode, "QQ\u6388\u6743\u5f02\u5e38"
                        + " { errorCode = " + uiError.errorCode
                        + "; className = " + uiError.getClass().getName()
                        + "; errorMessage = " + uiError.errorMessage + "}")));
    }

    @Override
    public void onWarning(int i) {
        LogcatUtils.w("QQAuthorizer onWarning i = " + i);
    }
}
