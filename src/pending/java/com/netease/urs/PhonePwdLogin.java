/*
 * Phone-and-password login task: it logs a start event, validates input, reads the URS config,
 * wraps the caller's callback in a captcha-aware layer, builds a POST request and sends it
 * asynchronously through the HTTP config once the SDK is initialized. The captcha dispatcher is
 * given this task and the original arguments.
 */
package com.netease.urs;

import android.app.Activity;

import com.netease.android.extension.func.NFunc0;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.err.URSException;
import com.netease.urs.ext.http.RequestBuilder2;
import com.netease.urs.model.URSConfig;
import com.netease.urs.model.URSPhoneAccount;

import java.lang.ref.WeakReference;

public class PhonePwdLogin extends AbstractPausableTask {

    public PhonePwdLogin(HttpConfig2 config, IServiceKeeperMaster serviceKeeper) {
        super(config, serviceKeeper);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    public void loginWithPhonePwd(
            String phone,
            String password,
            boolean isMd5,
            WeakReference<Activity> activity,
            ResultCallback<URSPhoneAccount> callback,
            CaptchaListener captchaListener
    ) {
        // Public entry that sends no cp header.
        loginWithPhonePwdAndCp(phone, password, isMd5, activity, null, callback, captchaListener);
    }

    void loginWithPhonePwdAndCp(
            String phone,
            String password,
            boolean isMd5,
            WeakReference<Activity> activity,
            String cp,
            ResultCallback<URSPhoneAccount> callback,
            CaptchaListener captchaListener
    ) {
        // start sdk log
        ErrorLogBuilder.create("START_LOGIN")
                .setLoginType2("PhonePwd")
                .setSsn2(phone)
                .putParam("isMD5", isMd5)
                .report(serviceKeeper);
        // The start event is reported before this check, so rejected calls are logged too; an
        // empty phone or password ends with error 660002.
        if (CommonUtil.isAnyEmpty(phone, password)) {
            if (callback != null) {
                callback.handleError(URSException.create(660002, "参数不能为空，请传入有效参数！"));
            }
            return;
        }
        final URSConfig config;
        try {
            // A getConfig failure goes straight to the caller's callback, and no request is built.
            config = ModuleAccessor.getConfig(serviceKeeper);
        } catch (URSException e) {
            if (callback != null) {
                callback.handleError(e);
            }
            return;
        }
        final CaptchaConfiguration.Builder captchaConfigBuilder = config.getCaptchaConfigBuilder();
        PhoneAccountCaptchaCallback captchaDispatcher = new PhoneAccountCaptchaCallback(this,
                phone, password, isMd5, captchaListener, activity, callback);
        // cb, not callback, is what the request reports to, so responses pass through the captcha
        // layer first.
        final ResultCallback<URSPhoneAccount> cb = new CaptchaCallback<>(serviceKeeper,
                activity, captchaConfigBuilder, callback, captchaListener, captchaDispatcher);

        final RequestBuilder2 builder = new RequestBuilder2()
                .setPath("/uns/sdk/login/mob/pwd/v1/login")
                .setAllowNullResult(false)
                .addJsonField("username", phone)
                .addJsonField("isMd5", isMd5 ? 1 : 0)
                .addJsonField("pwd", password)
                .usePost();
        // The cp header is added only when a value was given.
        if (cp != null) {
            builder.addHeader("cp", cp);
        }
        // ensureInit receives the raw callback, so init errors skip the captcha layer.
        ModuleAccessor.ensureInit(serviceKeeper, callback, new NFunc0() {
            @Override
            public void call() {
                // The qualifier is needed because the local config (URSConfig) shadows the
                // inherited HttpConfig2 field of the same name.
                PhonePwdLogin.this.config.executeAsync(builder, cb);
            }
        });
    }
}
