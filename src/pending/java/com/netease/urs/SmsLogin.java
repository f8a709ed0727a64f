/*
 * Drives SMS login against the server: sending a code, logging in with a received code, and
 * checking an upstream SMS the user has sent. Each path reports a start event and rejects an empty
 * username, or an empty code where one is needed, with 660002 delivered synchronously. It then
 * builds a POST request and runs it from inside ModuleAccessor.ensureInit. Sending a code routes
 * the reply through a CaptchaCallback built from the configured captcha settings and a
 * CaptchaSmsCallback. checkUpSms sends whatever upMsg setUpMsg stored beforehand.
 */
package com.netease.urs;

import android.app.Activity;

import com.netease.android.extension.func.NFunc0;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.err.URSException;
import com.netease.urs.ext.http.RequestBuilder2;
import com.netease.urs.model.ReceiveSMSResult;
import com.netease.urs.model.URSConfig;
import com.netease.urs.model.URSPhoneAccount;

import java.lang.ref.WeakReference;

public class SmsLogin extends AbstractPausableTask {
    /**
     * Read only by checkUpSms. If setUpMsg was never called, null is sent as the upMsg field.
     */
    private String upMsg;

    public SmsLogin(HttpConfig2 config, IServiceKeeperMaster serviceKeeper) {
        super(config, serviceKeeper);
    }

    /**
     * 设置上行短信校验内容
     */
    public void setUpMsg(String upMsg) {
        this.upMsg = upMsg;
    }


    /**
     * Pausing and resuming do not affect requests that are already running.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    public void sendSmsCode(String username, WeakReference<Activity> reference, ResultCallback<ReceiveSMSResult> callback, CaptchaListener captchaListener) {
        // The public entry passes a null cp, so no cp parameter is added to the send request.
        sendSmsCodeWithCaptcha(username, reference, null, callback, captchaListener);
    }

    public void loginWithSms(String username, String smsCode, final ResultCallback<URSPhoneAccount> callback) {
        // 短信登录
        ErrorLogBuilder.create("START_LOGIN")
                .setLoginType2("PhoneSMS")
                .setSsn2(username)
                .putParam("checkUpSms", false)
                .putParam("SMSCode", smsCode)
                .report(serviceKeeper);

        // This check runs after the start event is logged, and either argument being empty fails.
        // For example, username "a" with an empty smsCode still fails with 660002.
        if (CommonUtil.isAnyEmpty(username, smsCode)) {
            if (callback != null) {
                callback.onFailure(URSException.create(
                        660002,
                        "参数不能为空，请传入有效参数！"
                ));
            }
            return;
        }

        final RequestBuilder2 requestBuilder = new RequestBuilder2()
                .setPath("/uns/sdk/login/mob/sms/v1/login")
                .setAllowNullResult(false)
                .addJsonField("username", username)
                .addJsonField("smsCode", smsCode)
                .usePost();

        // The request is built ahead of time but runs only from inside the ensureInit callback.
        ModuleAccessor.ensureInit(serviceKeeper, callback, new NFunc0() {
            @Override
            public void call() {
                config.executeAsync(requestBuilder, callback);
            }
        });
    }

    // 检查上行短信是否发送成功
    public void checkUpSms(String username, final ResultCallback<URSPhoneAccount> callback) {
        // 上行短信登录
        ErrorLogBuilder.create("UP_SMS_CHECK_START")
                .setSsn2(username)
                .putParam("checkUpSms", true)
                .report(serviceKeeper);


        // Only username is checked here; an empty upMsg is still sent.
        if (CommonUtil.isAnyEmpty(username)) {
            if (callback != null) {
                callback.onFailure(URSException.create(
                        660002,
                        "参数不能为空，请传入有效参数！"
                ));
            }
            return;
        }

        // upMsg is read when this method is called, so setUpMsg must be called before checkUpSms.
        final RequestBuilder2 requestBuilder = new RequestBuilder2()
                .setPath("/uns/sdk/login/mob/sms/v1/check")
                .setAllowNullResult(false)
                .addJsonField("username", username)
                .addJsonField("upMsg", upMsg) // 上行短信内容
                .usePost();

        ModuleAccessor.ensureInit(serviceKeeper, callback, new NFunc0() {
            @Override
            public void call() {
                config.executeAsync(requestBuilder, callback);
            }
        });
    }

    /**
     * 发送短信验证码。可传入captchaListener用来接收验证码事件。
     *
     * @param reference       ActivityReference
     * @param captchaListener 验证码事件监听
     */
    void sendSmsCodeWithCaptcha(final String username, final WeakReference<Activity> reference, final String cp, final ResultCallback<ReceiveSMSResult> callback, final CaptchaListener captchaListener) {
        // 发验证码
        ErrorLogBuilder.create("SEND_SMS_START")
                .setSsn2(username)
                .setSmsOriginType2("1")
                .report(serviceKeeper);

        if (CommonUtil.isAnyEmpty(username)) {
            if (callback != null) {
                callback.onFailure(URSException.create(
                        660002,
                        "参数不能为空，请传入有效参数！"
                ));
            }
            return;
        }

        URSConfig usConfig;

        try {
            // If the config cannot be loaded, the error goes to the callback and no request is
            // sent.
            usConfig = ModuleAccessor.getConfig(serviceKeeper);
        } catch (URSException e) {
            if (callback != null) {
                callback.onFailure(e);
            }
            return;
        }

        CaptchaConfiguration.Builder configBuilder = usConfig.getCaptchaConfigBuilder();
        // This proxy wraps the caller's callback together with the captcha configuration and a
        // CaptchaSmsCallback bound to this task, username, activity reference and listener.
        ResultCallback proxy = new CaptchaCallback<>(
                serviceKeeper,
                reference,
                configBuilder,
                callback,
                captchaListener,
                new CaptchaSmsCallback(this, username, captchaListener, reference, callback)
        );

        final RequestBuilder2 requestBuilder = new RequestBuilder2()
                .setPath("/uns/sdk/login/mob/sms/v1/send")
                .setAllowNullResult(false)
                .addJsonField("username", username)
                .usePost();
        // cp is added as a request parameter, not a JSON field, and only when it is non-null.
        if (cp != null) {
            requestBuilder.addParam("cp", cp);
        }
        ModuleAccessor.ensureInit(serviceKeeper, callback, new NFunc0() {
            @Override
            public void call() {
                // The reply goes to the proxy rather than directly to the callback, so it passes
                // through captcha handling first.
                config.executeAsync(requestBuilder, proxy);
            }
        });
    }
}
