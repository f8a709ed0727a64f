/*
 * Adapts the SDK's third-party OAuth login channels to the URSdk capability interface and passes
 * each call on to the product's URSInstance. setup(product, configs) needs that product's
 * URSInstance to exist already. It builds an instance, registers it with URSdk under NAME, then
 * applies the converted AuthConfigs. obtain later looks the instance up and returns an
 * UninitializedURSOauth when either the URSInstance or the registration is missing. authorize
 * wraps the caller's URSAPICallback so results arrive as OauthToken, and it applies the shared
 * minimum call interval before each request.
 */
package com.netease.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.netease.loginapi.BaseUrsCallback;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.URSdkCapability;
import com.netease.loginapi.URSdkEnv;
import com.netease.loginapi.expose.MethodReserved;
import com.netease.loginapi.expose.OauthToken;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.oauth.expose.AuthConfig;
import com.netease.urs.URSInstance;
import com.netease.urs.err.URSException;
import com.netease.urs.model.OAuthToken;
import com.netease.urs.modules.login.auth.AuthChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class URSOauth implements URSdkCapability, IAuth, MethodReserved {
    /**
     * Key under which setup registers the capability and obtain finds it. getName also returns it.
     */
    private final static String NAME = "urs-oauth";

    private static final SparseArray<Long> sTimes = new SparseArray<>();

    /**
     * Static and shared by all instances. It defaults to 3000 ms and is pushed to URSInstance at
     * the start of each authorize, so a value set through setMinCallInterval applies from the next
     * authorization.
     */
    private static long CONFIG_MIN_REQ_INTERVAL = TimeUnit.SECONDS.toMillis(3);

    /**
     * Null until URSdk calls setup(URSdkEnv).
     */
    private Context mAppContext;
    private final String product;
    private final URSInstance mURSInstance;

    URSOauth(String product, URSInstance mURSInstance) {
        this.product = product;
        this.mURSInstance = mURSInstance;
    }

    /**
     * Maps the exposed channel to the SDK enum. ALIPAY_V2 folds into ALIPAY, QQ_UNIONID folds into
     * QQ, and any other value becomes UNKNOWN. A null channel throws NullPointerException at the
     * switch.
     */
    private AuthChannel getNewChannel(AuthConfig.AuthChannel channel) {
        AuthChannel newChannel = AuthChannel.UNKNOWN;
        switch (channel) {
            case ALIPAY_V2:
            case ALIPAY:
                newChannel = AuthChannel.ALIPAY;
                break;
            case QQ_UNIONID:
            case QQ:
                newChannel = AuthChannel.QQ;
                break;
            case SINAWEIBO:
                newChannel = AuthChannel.SINAWEIBO;
                break;
            case WEIXIN:
                newChannel = AuthChannel.WEIXIN;
                break;
        }
        return newChannel;
    }

    /**
     * Turns a channel's numeric code into the URSAPI tag that the callback reports. A code not
     * listed here gives null.
     */
    private URSAPI getURSAPICode(int code) {
        switch (code) {
            case 0:
                return URSAPI.AUTH_ALIPAY;
            case 1:
                return URSAPI.AUTH_QQ;
            case 3:
                return URSAPI.AUTH_SINA_WEIBO;
            case 13:
                return URSAPI.AUTH_WX;
            case 29:
                return URSAPI.AUTH_QQ_UNIONID;
            case 103:
                return URSAPI.AUTH_ALIPY_V2;
        }
        return null;
    }

    public static URSOauth obtain(String product) {
        //尝试去获取已注册的组件
        URSOauth result = null;
        // Both missing cases return a new UninitializedURSOauth instead of null, so the result is
        // never null.
        if (URSdk.getURSInstance(product) == null)
            return new UninitializedURSOauth(product);

        // The cast assumes that whatever URSdk holds under NAME is a URSOauth.
        if ((result = (URSOauth) URSdk.getCapability(product, NAME)) == null) {
            return new UninitializedURSOauth(product);
        }
        return result;
    }

    public static void setMinCallInterval(long mills) {
        CONFIG_MIN_REQ_INTERVAL = mills;
    }

    public static void setup(@NonNull String product, AuthConfig... configs) {
        final URSInstance ursInstance = URSdk.getURSInstance(product);
        // Without an existing URSInstance nothing is registered, and obtain keeps returning
        // UninitializedURSOauth.
        if (ursInstance == null) {
            return; /* illegal state */
        }
        final URSOauth oauth = new URSOauth(product, ursInstance);
        // Registering first keeps the capability obtainable even when support fails to apply the
        // configs.
        URSdk.setup(product, oauth);
        oauth.support(configs);
    }

    private void support(AuthConfig... configs) {
        // Null or empty configs leave the SDK's auth configuration unchanged.
        if (mURSInstance != null && configs != null && configs.length > 0) {
            List<com.netease.urs.modules.login.auth.AuthConfig> list = new ArrayList<>();
            for (AuthConfig cfg : configs) {
                list.add(cfg.convert());
            }
            try {
                // All configs are passed in one call. A URSException is logged, not rethrown, so
                // setup still returns normally.
                mURSInstance.setUpAuthConfigs(list);
            } catch (URSException e) {
                e.printStackTrace();
                Log.e("URSOauth", "三方授权配置失败", e);
            }
        }
    }

    @Override
    public void authorize(final Activity activity, AuthConfig.AuthChannel channel, URSAPICallback callback, String... scopes) {

        // Converts each OAuthToken to the exposed OauthToken before it reaches the caller. It is
        // built before the null check, so activity.getApplication and the code lookup run even
        // when no URSInstance exists.
        BaseUrsCallback<OAuthToken> ursCallback = new BaseUrsCallback<OAuthToken>(getURSAPICode(channel.code), new URSAPIBuilder(activity.getApplication(), callback, "")) {
            @Override
            public Object buildResult(int action, OAuthToken oauthToken) {
                return new OauthToken(oauthToken);
            }
        };

        // With no URSInstance the call does nothing and the callback is never invoked.
        if (mURSInstance != null) {
            mURSInstance.setMinCallInterval(CONFIG_MIN_REQ_INTERVAL);
            switch (channel) {
                case ALIPAY_V2:
                case ALIPAY:
                    mURSInstance.loginByAliPayOauth(activity, ursCallback, scopes);
                    break;
                case QQ_UNIONID:
                case QQ:
                    mURSInstance.loginByQQOauth(activity, ursCallback, scopes);
                    break;
                case SINAWEIBO:
                    mURSInstance.loginByWeiboOauth(activity, ursCallback, scopes);
                    break;
                case WEIXIN:
                    mURSInstance.loginByWechatOauth(activity, ursCallback, scopes);
                    break;
                // Reached for any channel outside the four groups above.
                default:
                    throw new UnsupportedOperationException("暂不支持该三方授权");
            }
        }
    }

    @Override
    public Object get() {
        return this;
    }

    public Context getContext() {
        return mAppContext;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void logout() {
        if (mURSInstance != null) {
            mURSInstance.authLogout();
        }
    }

    @Override
    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards without a channel. The overload further down passes the mapped channel.
        if (mURSInstance != null) {
            mURSInstance.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void release() throws URSCapabilityException {

    }

    @Override
    public String[] requirePermissions() {
        // No permissions are requested.
        return new String[0];
    }

    @Override
    public void logout(AuthConfig.AuthChannel channel) {
        if (mURSInstance != null) {
            // QQ_UNIONID and ALIPAY_V2 log out through their base channel, as getNewChannel maps
            // them.
            mURSInstance.authLogout(getNewChannel(channel));
        }
    }

    @Override
    public void onActivityResult(AuthConfig.AuthChannel channel, int requestCode, int resultCode, Intent data) {
        if (mURSInstance != null) {
            mURSInstance.onActivityResult(getNewChannel(channel),requestCode,resultCode,data);
        }
    }

    @Override
    public void setup(URSdkEnv component) {
        // Only this hook fills mAppContext, which getContext returns.
        this.mAppContext = component.getContext();
    }

}
