package com.netease.urs;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;
import com.netease.urs.model.OAuthToken;
import com.netease.urs.modules.login.auth.AuthChannel;
import com.netease.urs.modules.login.auth.AuthConfig;

import java.util.List;

/**
 * Entry points for third-party OAuth logins. Results are delivered through URSCallback.
 */
public interface UrsAuthApi {

    /**
     * @param millis 毫秒
     */
    void setMinCallInterval(long millis);

    /**
     * 设置授权登录配置信息
     *
     * @param configs 授权登录的配置信息
     */
    @Deprecated
    void setUpAuthConfigs(List<AuthConfig> configs) throws URSException;

    /**
     * Takes the host Activity's result arguments with no channel given. The overload below targets
     * one AuthChannel.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 退出登录
     */
    void authLogout();

    /**
     * 退出登录
     */
    void authLogout(AuthChannel channel);

    /**
     * 支付宝授权登录
     *
     * @param activity context
     * @param callback result notify
     */
    void loginByAliPayOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... scope);

    /**
     * QQ授权登录
     *
     * @param activity context
     * @param callback result notify
     * @param scope   权限
     */
    void loginByQQOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... scope);

    /**
     * 微信授权登录
     *
     * @param activity context
     * @param callback result notify
     */
    void loginByWechatOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... scope);

    /**
     * 微博授权登录
     *
     * @param activity context
     * @param callback result notify
     */
    void loginByWeiboOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... scope);

    /**
     * Same as the overload without a channel, but limited to the given AuthChannel.
     */
    void onActivityResult(@NonNull AuthChannel channel, int requestCode, int resultCode, Intent data);

}
