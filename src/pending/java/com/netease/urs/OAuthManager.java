/*
 * Runs third-party OAuth logins per channel, then sends the obtained credentials to the OAuth
 * login endpoint. A loginBy method wraps the caller's callback with login reporting. authorize
 * checks the activity and authorizer, throttles per channel, stores the callback by channel code
 * and starts the channel's authorizer. Authorizers are built from authConfigs with callbackHandler
 * and deliver AuthResult2 messages on the main looper, where the throttle entry and callback are
 * cleared and credentials go to the login request. Authorizers exist only after onPause or
 * addAuthConfigs and until onResume.
 */
package com.netease.urs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.netease.android.extension.func.NFunc0;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;
import com.netease.urs.ext.http.RequestBuilder2;
import com.netease.urs.model.OAuthToken;
import com.netease.urs.model.URSConfig;
import com.netease.urs.modules.login.auth.AuthChannel;
import com.netease.urs.modules.login.auth.AuthConfig;
import com.netease.urs.modules.login.auth.AuthManagers;
import com.netease.urs.utils.LogcatUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OAuthManager extends AbstractPausableTask {

    /**
     * Static, so setAuthInterval on any instance changes the throttle for all; the default is 3000
     * ms.
     */
    private static long minIntervalMillis = TimeUnit.SECONDS.toMillis(3L);

    /**
     * key : channelCode value : last auth start time
     */
    private static final SparseArray<Long> lastAuthTimes = new SparseArray<Long>();

    private final Context context;

    private final List<AuthConfig> authConfigs = new ArrayList<AuthConfig>();

    /**
     * Keyed by AuthChannel.code, so there is at most one authorizer per channel and a later config
     * for the same channel replaces the earlier entry.
     */
    @SuppressWarnings("rawtypes")
    private final SparseArray<AuthHandler<?>> authorizers = new SparseArray<AuthHandler<?>>();

    /**
     * Callbacks are held softly, so one may be collected before its result arrives, and then
     * nobody is notified.
     */
    private final SparseArray<PendingCallback> pendingCallbacks = new SparseArray<PendingCallback>();

    /**
     * 当前正在进行的三方授权
     */
    private AuthChannel currentChannel;

    /**
     * Treats every message's obj as an AuthResult2 without checking what.
     */
    private final Handler callbackHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            currentChannel = null;
            AuthResult2 result = (AuthResult2) msg.obj;
            int channelCode = result.channel.code;
            // Clearing the throttle entry lets the user retry this channel right after any result,
            // success or failure.
            lastAuthTimes.remove(channelCode);
            AuthResult authResult = result.toOAuthResult();
            // The failure log carries result.code, which stays 0 for results built by the success
            // factories.
            ErrorLogBuilder endLog = result.resultType == 1 && authResult != null && authResult.hasCredentials() ? ErrorLogBuilder.create("THIRD_PARTY_AUTHORIZE_SUCCESS")
                    : ErrorLogBuilder.create("THIRD_PARTY_AUTHORIZE_FAILED").setErrorCode2(result.code);
            String loginType = channelName(channelCode);
            endLog.setLoginType2(loginType).setMessage("Channel : " + channelCode).putParam("Channel", channelCode).setResult(result).report(serviceKeeper);
            PendingCallback pcb = pendingCallbacks.get(channelCode);
            // The entry is removed after lookup, so a second result for the same channel finds no
            // callback.
            ResultCallback<OAuthToken> callback = pcb == null ? null : pcb.get();
            pendingCallbacks.remove(channelCode);
            if (callback != null) {
                if (authResult == null) {
                    callback.onError(URSException.create(660001, "authAccessToken is null"));
                } else if (authResult.hasCredentials()) {
                    ErrorLogBuilder.create("START_LOGIN").setLoginType2(loginType).putParam("oauthOpenId", authResult.getUserId()).report(serviceKeeper);
                    // The oauthCode field comes from getAccount, which toOAuthResult filled from
                    // AuthResult2.oauthCode; target is the numeric channel code.
                    final RequestBuilder2 rb = new RequestBuilder2().setPath("/uns/sdk/login/oauth/v1/login").setAllowNullResult(false).addJsonField("target", channelCode)
                            .addJsonField("oauthAccessToken", authResult.getToken()).addJsonField("oauthOpenId", authResult.getUserId()).addJsonField("oauthCode", authResult.getAccount()).usePost();
                    // The request goes out only through the function given to ensureInit, and the
                    // same callback is passed to executeAsync for the server answer.
                    ConfigHelper.ensureInit(serviceKeeper, callback, new NFunc0() {

                        @Override
                        public void call() {
                            config.executeAsync(rb, callback);
                        }
                    });
                } else {
                    callback.onError(authResult.getError());
                }
            }
            return true;
        }
    });

    private final String productId;

    public OAuthManager(Context context, HttpConfig2 config, IServiceKeeperMaster serviceKeeper, URSConfig userConfig) {
        super(config, serviceKeeper);
        this.context = context;
        // Copies the configured list, so later changes to the URSConfig list are not seen; a null
        // list leaves it empty.
        this.productId = userConfig.getProductId();
        if (userConfig.getAuthConfigList() != null) {
            authConfigs.addAll(userConfig.getAuthConfigList());
        }
    }

    /**
     * Creates one authorizer per non-null config and wires it to callbackHandler; an exception
     * from creation stops the loop and propagates, leaving the channels handled before it
     * registered.
     */
    private void initAuthorizers() throws URSException {
        for (AuthConfig authConfig : authConfigs) {
            if (authConfig == null) {
                continue;
            }
            AuthChannel channel = authConfig.getAuthChannel();
            authorizers.put(channel.code, channel.createAuthorizer(context, authConfig, callbackHandler));
        }
    }

    /**
     * Stops each authorizer but keeps them registered; onResume clears the map afterwards.
     */
    public void releaseAuthorizers() {
        int size = authorizers.size();
        for (int index = 0; index < size; index++) {
            AuthHandler<?> authorizer = authorizers.valueAt(index);
            if (authorizer != null) {
                authorizer.stop();
            }
        }
    }

    /**
     * QQ应用交互授权登录
     */
    public void loginByQQ(Activity activity, URSCallback<OAuthToken> callback, String... scope) {
        loginWithChannel(AuthChannel.QQ, activity, callback, scope);
    }

    /**
     * 微信应用交互授权登录
     */
    public void loginByWeixin(Activity activity, URSCallback<OAuthToken> callback, String... scope) {
        loginWithChannel(AuthChannel.WEIXIN, activity, callback, scope);
    }

    /**
     * 新浪微博应用交互授权登录
     */
    public void loginBySinaWeibo(Activity activity, URSCallback<OAuthToken> callback, String... scope) {
        loginWithChannel(AuthChannel.SINAWEIBO, activity, callback, scope);
    }

    @Override
    public void onPause() throws URSException {
        initAuthorizers();
    }

    /**
     * Drops queued messages whose what is 255 and stops every authorizer. It then clears
     * authorizers and pending callbacks, so logins fail with 662001 until authorizers are built
     * again.
     */
    @Override
    public void onResume() {
        // 取消所有正在等待的回调
        callbackHandler.removeMessages(255);
        // 清理各授权 SDK 的残留
        releaseAuthorizers();
        authorizers.clear();
        pendingCallbacks.clear();
    }

    public AuthHandler<?> getAuthorizer(AuthChannel channel) {
        return authorizers.get(channel.code);
    }

    /**
     * Writes the static interval, so it affects every OAuthManager.
     */
    public void setAuthInterval(long millis) {
        OAuthManager.minIntervalMillis = millis;
    }

    /**
     * 追加授权配置并重新创建授权器
     */
    public void addAuthConfigs(List<AuthConfig> authConfigs) throws URSException {
        // Null or empty lists are ignored; otherwise all configs, old and new, are rebuilt into
        // authorizers.
        if (authConfigs != null && authConfigs.size() > 0) {
            this.authConfigs.addAll(authConfigs);
            initAuthorizers();
        }
    }

    @SuppressWarnings("unchecked")
    private void authorize(AuthChannel channel, Activity activity, ResultCallback<OAuthToken> callback, String... scope) {
        // Checks run in this order, and each failure reports through the callback at once without
        // touching the throttle.
        if (activity == null || activity.isFinishing()) {
            callback.onError(URSException.create(662002, "\u6388\u6743\u63a5\u53e3\u8c03\u7528 activity \u65e0\u6548"));
            return;
        }
        @SuppressWarnings({ "rawtypes" }) AuthHandler authorizer = getAuthorizer(channel);
        if (authorizer == null) {
            callback.onError(URSException.create(662001, "\u672a\u627e\u5230\u6216\u672a\u6ce8\u518c channelCode\uff1a" + channel));
            return;
        }
        AuthManagers.INSTANCE.setCurrentProduct(productId);
        // 两次请求要大于预定义的时间间隔
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The first call per channel compares against 0, so it passes once uptime exceeds the
        // interval. Example with 3000 ms: last start at 10000 and a new call at 12500 give 2500,
        // not above 3000, so only a log line is written and the callback is not called.
        if (elapsedRealtime - lastAuthTimes.get(channel.code, 0L) > minIntervalMillis) {
            lastAuthTimes.put(channel.code, SystemClock.elapsedRealtime());
            pendingCallbacks.put(channel.code, new PendingCallback(callback));
            authorizer.authorize(activity, scope);
            // currentChannel lets the deprecated onActivityResult route results to this authorizer
            // only.
            currentChannel = channel;
        } else {
            LogcatUtils.i("OAuthManager : Auth too offen");
        }
    }

    private static final class PendingCallback extends SoftReference<ResultCallback<OAuthToken>> {

        public PendingCallback(ResultCallback<OAuthToken> referent) {
            super(referent);
        }
    }

    /**
     * Unknown channel codes yield null, which is passed on as the login type.
     */
    private String channelName(int channelCode) {
        if (channelCode == AuthChannel.WEIXIN.code) {
            return "WeChat";
        } else if (channelCode == AuthChannel.QQ.code) {
            return "QQ";
        } else if (channelCode == AuthChannel.SINAWEIBO.code) {
            return "SinaWB";
        } else if (channelCode == AuthChannel.ALIPAY.code) {
            return "Alipay";
        }
        return null;
    }

    public void loginByAlipay(Activity activity, URSCallback<OAuthToken> callback, String... scope) {
        loginWithChannel(AuthChannel.ALIPAY, activity, callback, scope);
    }

    private void loginWithChannel(AuthChannel channel, Activity activity, URSCallback<OAuthToken> callback, String... permissions) {
        final String loginType = channelName(channel.code);
        // Each override calls super first, then reports the login success or failure event.
        ObservableLoginCallback<OAuthToken> callback2 = new ObservableLoginCallback<OAuthToken>(serviceKeeper, callback, OAuthToken.class) {

            @Override
            public void onSuccess(int code, OAuthToken data) {
                super.onSuccess(code, data);
                ErrorLogBuilder.create("LOGIN_SUCCEED").setLoginType2(loginType).setResult(data).report(OAuthManager.this.serviceKeeper);
            }

            @Override
            public void onError(@NonNull URSException error) {
                super.onError(error);
                ErrorLogBuilder.create("LOGIN_FAILED").setLoginType2(loginType).report(OAuthManager.this.serviceKeeper);
            }
        };
        // The start event is reported before authorize, so it is logged even when authorize
        // rejects the call.
        ErrorLogBuilder.create("THIRD_PARTY_AUTHORIZE_START").setLoginType2(loginType).report(serviceKeeper);
        authorize(channel, activity, callback2, permissions);
    }

    @SuppressWarnings("unchecked")
    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With a known channel only its authorizer sees the result; otherwise every registered
        // authorizer does, and the channel is cleared afterwards either way.
        if (currentChannel != null) {
            dispatchActivityResult(currentChannel, requestCode, resultCode, data);
        } else {
            // 当前渠道未知时分发给所有授权器
            int size = authorizers.size();
            for (int index = 0; index < size; index++) {
                @SuppressWarnings({ "rawtypes" }) AuthHandler authorizer = authorizers.valueAt(index);
                if (authorizer != null) {
                    authorizer.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        currentChannel = null;
    }

    public void dispatchActivityResult(AuthChannel channel, int requestCode, int resultCode, Intent data) {
        @SuppressWarnings({ "unchecked", "rawtypes" }) AuthHandler authorizer = authorizers.get(channel.code);
        if (authorizer != null) {
            authorizer.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stops the channel's authorizer but keeps it registered; null or unregistered channels do
     * nothing.
     */
    public void releaseChannel(AuthChannel channel) {
        if (channel != null) {
            AuthHandler authorizer = authorizers.get(channel.code);
            if (authorizer != null) {
                authorizer.stop();
            }
        }
    }
}
