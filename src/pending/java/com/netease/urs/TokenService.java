/*
 * Wraps the token endpoints as asynchronous calls. checkToken and exchangeForTicket report a start
 * event, reject an empty token through the callback, and send a POST from inside
 * ModuleAccessor.ensureInit. loginWithRedirect chains exchangeForTicket and fills the returned
 * Token2Ticket with an authorized URL built from the product id and default page addresses.
 * getWelcomeUrl gets an id through ensureInit and either formats the welcome address directly or,
 * given a token, routes through loginWithRedirect.
 */
package com.netease.urs;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.func.NFunc0;
import com.netease.android.extension.func.NFunc1;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;
import com.netease.urs.ext.http.RequestBuilder2;
import com.netease.urs.model.CheckTokenResult;
import com.netease.urs.model.Token2Ticket;
import com.netease.urs.model.URSConfig;

/**
 * Token 相关接口封装
 */
public class TokenService extends AbstractPausableTask {

    public TokenService(HttpConfig2 httpConfig2, IServiceKeeperMaster serviceKeeper) {
        super(httpConfig2, serviceKeeper);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {

    }

    /**
     * 校验token
     *
     * @param token    待校验的token
     * @param callback 异步回调处理
     */
    public void checkToken(String token, final ResultCallback<CheckTokenResult> callback) {
        // The event is reported before validation, so an empty token is still logged as a start.
        ErrorLogBuilder.create("CHECK_TOKEN_START").putParam("token", token).report(serviceKeeper);
        // Returns right away; with a null callback an empty token is dropped without notice.
        if (CommonUtil.isAnyEmpty(token)) {
            if (callback != null) {
                callback.onError(URSException.create(661010, "参数不能为空，请传入有效参数！"));
            }
            return;
        }
        ModuleAccessor.ensureInit(serviceKeeper, callback, new NFunc0() {
            @Override
            public void call() {
                // The request is built only when ensureInit invokes this function.
                final RequestBuilder2 req = new RequestBuilder2().setPath("/uns/sdk/tk/v1/check")
                        .addJsonField("token", token).usePost();
                config.executeAsync(req, callback);
            }
        });
    }

    /**
     * 通过token交换ticket
     *
     * @param token    登录获得的accessToken
     * @param callback 异步回调处理
     */
    public void exchangeForTicket(String token, final ResultCallback<Token2Ticket> callback) {
        ErrorLogBuilder.create("START_LOGIN").setLoginType2("Token2Ticket").putParam("token", token)
                .report(serviceKeeper);

        if (CommonUtil.isAnyEmpty(token)) {
            if (callback != null) {
                callback.onError(URSException.create(661007, "参数不能为空，请传入有效参数！"));
            }
            return;
        }
        ModuleAccessor.ensureInit(serviceKeeper, callback, new NFunc0() {
            @Override
            public void call() {
                final RequestBuilder2 req = new RequestBuilder2().setPath("/uns/sdk/tk/v1/exTk")
                        .setAllowNullResult(false)
                        .addJsonField("token", token).usePost();
                config.executeAsync(req, callback);
            }
        });
    }

    /**
     * 通过token交换ticket，并构造登录Web页面的跳转链接
     *
     * @param outerAppToken 登录获得的accessToken
     * @param successUrl    登录成功跳转的地址，为空时使用默认值
     * @param errorUrl      登录失败跳转的地址，为空时使用默认值
     * @param domain        域名，为空时使用默认值
     * @param callback      返回构造出来的跳转链接
     */
    public void loginWithRedirect(final @NonNull String outerAppToken, final @Nullable String successUrl,
                                  final @Nullable String errorUrl, final @Nullable String domain,
                                  final @NonNull ResultCallback<Token2Ticket> callback) {
        try {
            // Read before the exchange, so a config failure thrown as URSException reaches
            // callback.onError before any request is made; this local shadows the inherited config
            // field.
            final URSConfig config = ModuleAccessor.getConfig(serviceKeeper);
            exchangeForTicket(outerAppToken, new ResultCallback<Token2Ticket>(Token2Ticket.class) {
                @Override
                public void onSuccess(int resultCode, Token2Ticket res) {
                    // Null or empty arguments fall back to fixed default pages and domain, and the
                    // server's result code is replaced by 0.
                    String sucUrl = TextUtils.isEmpty(successUrl) ? "http://account.portal.example/Main.jsp" : successUrl;
                    String errUrl = TextUtils.isEmpty(errorUrl) ? "http://account.portal.example/error.jsp" : errorUrl;
                    String dom = TextUtils.isEmpty(domain) ? "portal.example" : domain;
                    // Called on res itself; getWelcomeUrl later reads the outcome through
                    // getAuthorizedUrl.
                    res.buildAuthorizedUrl(config.getProductId(), sucUrl, errUrl, dom);
                    callback.onSuccess(0, res);
                }

                @Override
                public void onError(@NonNull URSException e) {
                    callback.onError(e);
                }
            });
        } catch (URSException e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }

    /**
     * 获取安全中心欢迎页地址，token不为空时返回带登录态的跳转链接
     *
     * @param token    登录后返回的token参数
     * @param module   模块标识
     * @param callback 返回页面地址
     */
    public void getWelcomeUrl(final @Nullable String token, final String module, final @NonNull ResultCallback<String> callback) {
        // ensureInit supplies an id to this function, and both branches put module first and that
        // id second in the welcome address.
        ModuleAccessor.ensureInit(serviceKeeper, callback, new NFunc1<String>() {
            @Override
            public void call(final String id) {
                // Without a token the plain welcome address is returned at once; with one, the
                // same address becomes the success page of a redirect login.
                if (TextUtils.isEmpty(token)) {
                    callback.onSuccess(0, String.format("https://security.account.portal.example/ydaq/welcome?module=%s&id=%s",
                            module, id));
                } else {
                    final String successUrl = String.format("https://security.account.portal.example/ydaq/welcome?module=%s&id=%s",
                            module, id);
                    loginWithRedirect(token, successUrl, "https://security.account.portal.example/ydaq/sorry", "portal.example",
                            new ResultCallback<Token2Ticket>(Token2Ticket.class) {
                                @Override
                                public void onSuccess(int resultCode, Token2Ticket res) {
                                    // Only the authorized URL is passed on, not the Token2Ticket.
                                    callback.onSuccess(0, res.getAuthorizedUrl());
                                }

                                @Override
                                public void onError(@NonNull URSException e) {
                                    callback.onError(e);
                                }
                            });
                }
            }
        });
    }
}
