/*
 * Drives QR-code login against the server. Each public entry reports a start event, validates
 * qrCode and token, waits for ConfigHelper.ensureInit and then issues asynchronous POSTs through
 * config. Codes carrying a url are first resolved by a check request, whose JSON result is cached
 * by qrCode in a static map. The later login request reads product and uuid from that cache. Login
 * takes two requests in sequence: optflag 0, then, on success, optflag 9, whose result goes to the
 * caller.
 */
package com.netease.urs;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.android.extension.func.NFunc0;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;
import com.netease.urs.ext.http.RequestBuilder2;
import com.netease.urs.model.LoginResult;

import java.util.HashMap;

public class QrCodeLogin extends AbstractPausableTask {
    /**
     * Shared by all instances and guarded by the static synchronized accessors. Entries are keyed
     * by the raw qrCode, and nothing in this class removes them.
     */
    private static final HashMap<String, String> qrResultCache = new HashMap<>();

    public QrCodeLogin(HttpConfig2 config, IServiceKeeperMaster serviceKeeper) {
        super(config, serviceKeeper);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * login by qr code
     *
     * @param isForMail 邮箱扫码登录
     * @param qrCode    扫二维码获取到的参数
     * @param token     扫一扫初始化时输入的token
     * @param callback  回调函数
     */
    public void loginByQrCode(final boolean isForMail, final String qrCode, final String token,
                              final ResultCallback<LoginResult> callback) {
        ErrorLogBuilder.create("START_LOGIN")
            .setLoginType2("ScanQRCode")
            .putParam("isForMail", isForMail)
            .putParam("qrCode", qrCode)
            .putParam("token", token)
            .report(serviceKeeper);
        //参数检查
        if (CommonUtil.isAnyEmpty(qrCode, token)) {
            // An empty qrCode or token ends here with 661009 before ensureInit runs. Without a
            // callback the call just returns.
            if (callback != null) {
                callback.onError(URSException.create(661009, "参数不能为空，请传入有效参数！"));
            }
            return;
        }

        ConfigHelper.ensureInit(serviceKeeper, callback, new NFunc0() {
            @Override
            public void call() {
                try {
                    String uri = isForMail ? "/uns/sdk/login/qr/v1/qrnotify" : "/uns/sdk/login/qr/v1/notify";//邮箱扫一扫走qrnotify
                    notifyQrLogin(uri, qrCode, token, 0, callback);
                } catch (URSException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Empty keys or results are ignored, so an empty check result leaves any earlier entry in
     * place.
     */
    public static synchronized void cacheQrResult(String key, String result) {
        if (CommonUtil.isAllNotEmpty(key, result)) {
            qrResultCache.put(key, result);
        }
    }

    public static synchronized String getCachedResult(String key) {
        // A null key gives an empty string. An unknown key gives null from the map.
        return key == null ? "" : qrResultCache.get(key);
    }

    /**
     * 登录前检查二维码信息
     *
     * @param isForMail 邮箱扫码登录
     * @param qrCode    扫二维码获取到的参数
     * @param token     扫一扫初始化时输入的token
     * @param callback  回调函数
     */
    public void checkQrCode(final boolean isForMail, final String qrCode, final String token,
                            final ResultCallback<LoginResult> callback) {
        ErrorLogBuilder.create("CHECK_QRCODE_START")
            .putParam("isForMail", isForMail)
            .putParam("qrCode", qrCode)
            .putParam("token", token)
            .report(serviceKeeper);
        //参数检查
        if (CommonUtil.isAnyEmpty(qrCode, token)) {
            if (callback != null) {
                callback.onError(URSException.create(661009, "参数不能为空，请传入有效参数！"));
            }
            return;
        }

        ConfigHelper.ensureInit(serviceKeeper, callback, new NFunc0() {
            @Override
            public void call() {
                try {
                    String uri = isForMail ? "/uns/sdk/login/qr/v1/qrnotify" : "/uns/sdk/login/qr/v1/notify";//邮箱扫一扫走qrnotify
                    checkQrCodeStatus(uri, qrCode, token, callback);
                } catch (URSException e) {
                    callback.onError(e);
                }
            }
        });
    }

    private void notifyQrLogin(final String path, final String qrCode, final String token,
                               final int optFlag, final ResultCallback<LoginResult> callback) throws URSException {
        // The first request, with the caller's optFlag (0 from loginByQrCode), must succeed before
        // the second is sent with optflag 9. The first LoginResult is discarded, and only the
        // second reaches the caller.
        requestQrLogin(path, qrCode, token, optFlag, new ResultCallback<LoginResult>(LoginResult.class) {
            @Override
            public void onSuccess(int httpCode, LoginResult result) {
                try {
                    requestQrLogin(path, qrCode, token, 9, callback);
                } catch (URSException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }

            @Override
            public void onError(@NonNull URSException ex) {
                callback.onError(ex);
            }
        });
    }

    private void checkQrCodeStatus(final String path, final String qrCode, final String token,
                                   final ResultCallback<LoginResult> callback) throws URSException {
        QrCodeData qrCodeData = new QrCodeData(qrCode);
        // Url-bearing codes go to qrCheck with the uuid and both url values. The JSON reply is
        // cached under the qrCode for requestQrLogin.
        if (qrCodeData.hasUrl()) {
            RequestBuilder2 builder = new RequestBuilder2()
                .setPath("/uns/sdk/login/qr/v1/qrCheck")
                .addJsonField("uuid", qrCodeData.uuid)
                .addParam("url", qrCodeData.urlValue)
                .addParam("url2", qrCodeData.urlValue2)
                .addErrorCodes(200, 201)
                .usePost();

            config.executeAsync(builder, new ResultCallback<JsonObject2>(JsonObject2.class) {
                @Override
                public void onSuccess(int httpCode, JsonObject2 result) {
                    cacheQrResult(qrCode, result.toString());//缓存结果
                    // Success carries a null LoginResult, so the check data is reachable only
                    // through getCachedResult(qrCode).
                    callback.onSuccess(httpCode, null);
                }

                @Override
                public void onError(@NonNull URSException ex) {
                    callback.onError(ex);
                }
            });
        } else {
            // Codes without a url skip the check and send one login request with optflag -1.
            requestQrLogin(path, qrCode, token, -1, callback);
        }
    }

    /**
     * 请求扫二维码登录
     *
     * @param path     接口地址
     * @param qrCode   二维码扫描结果
     * @param token    二维码token
     * @param callback 回调
     */
    private void requestQrLogin(final String path, final String qrCode, final String token, final int optFlag,
                                final ResultCallback<LoginResult> callback) throws URSException {
        // These checks throw instead of calling back. The public entry points catch the
        // URSException and pass it to the callback.
        if (TextUtils.isEmpty(qrCode)) {
            throw URSException.create(661009, "二维码内容为空");
        }

        if (TextUtils.isEmpty(token)) {
            throw URSException.create(661009, "Token为空");
        }

        QrCodeData qrCodeData = new QrCodeData(qrCode);
        if (qrCodeData.hasUrl()) {
            // Url-bearing codes are re-parsed from the cached check result, so this relies on a
            // prior checkQrCode for the same qrCode. Without an entry, the lookup hands null to
            // QrCodeData.
            qrCodeData = new QrCodeData(getCachedResult(qrCode));//使用缓存的二维码结果
        }

        if (!qrCodeData.hasUserAndProduct()) {
            throw URSException.create(661009, "解析二维码结果失败:" + qrCode);
        }

        String product = qrCodeData.product;
        String uuid = qrCodeData.uuid;

        if (!CommonUtil.isAllNotEmpty(product, uuid)) {
            throw URSException.create(661009, "二维码内容无效:" + qrCode);
        }

        RequestBuilder2 builder = new RequestBuilder2()
            .setPath(path)
            .addErrorCodes(200, 201)
            .addJsonField("token", token)
            .usePost();
        builder.addJsonField("token", token);

        // The user IP is best effort: any failure leaves it empty, and the request still goes out.
        String ip = "";
        try {
            ip = ConfigHelper.getDeviceInfoModule(serviceKeeper).getNetworkInfo().getUserIp();
        } catch (Exception e) {
        }

        builder.addJsonField("authflag", 0);
        builder.addJsonField("qrProduct", product);
        builder.addJsonField("uuid", uuid);
        builder.addJsonField("userip", ip);
        // optflag is -1 for a plain check, 0 for the first login step and 9 for the second.
        builder.addJsonField("optflag", optFlag);
        config.executeAsync(builder, callback);
    }
}
