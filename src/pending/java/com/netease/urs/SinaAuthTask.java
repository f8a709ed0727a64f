/*
 * Wraps Sina Weibo authorization for the login flow. The constructor builds the SDK's AuthInfo
 * from the config, creates the API object and registers it, reporting an init failure as error
 * 662030. authorize remembers the activity weakly and starts the Weibo flow, whose listener maps
 * completion, error and cancel to a token or to errors 662033, 662031 and 662032. onActivityResult
 * hands the activity result back to the SDK through that remembered activity so the flow can
 * complete.
 */
package com.netease.urs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.netease.urs.err.URSException;
import com.netease.urs.modules.login.auth.sina.SinaWeiboAuthConfig;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.lang.ref.WeakReference;

public class SinaAuthTask extends BaseAuthTask<SinaWeiboAuthConfig> {

    /**
     * Created once in the constructor and shared by authorize and the activity-result callback.
     */
    private final IWBAPI wbApi;
    /**
     * Weak so the task does not keep a finished activity alive; it stays null until authorize is
     * first called.
     */
    private WeakReference<Activity> activityRef;

    public SinaAuthTask(Context context, SinaWeiboAuthConfig authConfig, Handler handler) {
        super(authConfig, handler);
        AuthInfo info = new AuthInfo(context, authConfig.getAppKey(), authConfig.getRedirectURL(), authConfig.getScope());
        wbApi = WBAPIFactory.createWBAPI(context);
        // Init failure goes through the same sendResult channel as authorization, so a caller can
        // receive an error before ever calling authorize.
        wbApi.registerApp(context, info, new SdkListener() {
            @Override
            public void onInitSuccess() {}

            @Override
            public void onInitFailure(Exception e) {
                sendResult(AuthResultFactory.ofError(URSException.create(662030,
                        "新浪微博SDK初始化失败", e)));
            }
        });
    }

    @Override
    public void authorize(Activity activity, String... scope) {
        this.activityRef = new WeakReference<Activity>(activity);
        wbApi.authorize(activity, new WbAuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken oauth2AccessToken) {
                // A completed flow can still carry an invalid session; only a valid one yields a
                // token result, with the whole Oauth2AccessToken attached as raw data.
                if (oauth2AccessToken.isSessionValid()) {
                    sendResult(AuthResultFactory.ofToken(oauth2AccessToken.getAccessToken(), oauth2AccessToken));
                } else {
                    sendResult(AuthResultFactory.ofError(URSException.create(662033,
                            "新浪微博授权token无效")));
                }
            }

            @Override
            public void onError(UiError uiError) {
                sendResult(AuthResultFactory.ofError(URSException.create(662031,
                        "新浪微博授权失败 : " + uiError.errorMessage)));
            }

            @Override
            public void onCancel() {
                sendResult(AuthResultFactory.ofError(URSException.create(662032, "新浪微博授权取消")));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skipped when authorize was never called or the activity has been collected, so the SDK
        // callback is dropped in those cases.
        if(activityRef != null){
            Activity activity = activityRef.get();
            if(activity != null && wbApi != null ){
                wbApi.authorizeCallback(activity, requestCode, resultCode, data);
            }
        }
    }
}
