/*
 * Lists the third-party login channels, each with a numeric code, and builds the matching
 * AuthHandler for a channel from its config.
 */
package com.netease.urs.modules.login.auth;

import android.content.Context;
import android.os.Handler;

import com.netease.urs.AlipayAuthTask;
import com.netease.urs.AuthHandler;
import com.netease.urs.QQAuthorizer;
import com.netease.urs.SinaAuthTask;
import com.netease.urs.WxAuthHandler;
import com.netease.urs.err.URSException;
import com.netease.urs.modules.login.auth.ali.AlipayAuthConfig;
import com.netease.urs.modules.login.auth.qq.QQAuthConfig;
import com.netease.urs.modules.login.auth.sina.SinaWeiboAuthConfig;
import com.netease.urs.modules.login.auth.wx.WXAuthConfig;

public enum AuthChannel {
    UNKNOWN(-1),

    QQ(29),

    SINAWEIBO(3),

    WEIXIN(13),

    ALIPAY(103),

    ;


    /**
     * Numeric id for each channel; QQ is 29 and UNKNOWN is -1.
     */
    public final int code;

    AuthChannel(int code) {

        this.code = code;
    }

    /**
     * config is cast to the channel's own config type, so passing another channel's config throws
     * ClassCastException. ALIPAY is built without the context, and UNKNOWN throws URSException
     * with code 662001.
     */
    public AuthHandler<?> createAuthorizer(Context context, AuthConfig config, Handler handler) throws URSException {
        if (isWX()) {
            return new WxAuthHandler(context, (WXAuthConfig) config, handler);
        } else if (isQQ()) {
            return new QQAuthorizer(context, (QQAuthConfig) config, handler);
        } else if (isWB()) {
            return new SinaAuthTask(context, (SinaWeiboAuthConfig) config, handler);
        } else if (isAliPay()) {
            return new AlipayAuthTask(((AlipayAuthConfig) config), handler);
        } else {
            throw URSException.create(662001, "暂不支持该三方授权");
        }
    }


    /**
     * An identity check on the enum constant; createAuthorizer tests these in the order WEIXIN,
     * QQ, SINAWEIBO, ALIPAY.
     */
    public boolean isAliPay() {
        return this == ALIPAY;
    }

    public boolean isQQ() {
        return this == QQ;
    }

    public boolean isWB() {
        return this == SINAWEIBO;
    }

    public boolean isWX() {
        return this == WEIXIN;
    }
}
