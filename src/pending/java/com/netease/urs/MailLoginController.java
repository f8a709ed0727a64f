/*
 * Drives mailbox and password login against the URS endpoints, along with the follow-up SMS send
 * and the second-factor verify. Each entry point logs a start event, reports 660002 to the
 * callback on empty inputs, builds a POST RequestBuilder2, and calls config.executeAsync only
 * after ModuleAccessor.ensureInit reports success. Login sends its response through a
 * CaptchaCallback that wraps a MailLoginCallback, which can run loginInternal again with a captcha
 * token added as cp. Passwords that are not already MD5 are hashed by encryptPassword, which cuts
 * some long passwords to 16 characters first.
 */
package com.netease.urs;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.android.extension.func.NFunc0;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.err.URSException;
import com.netease.urs.ext.http.RequestBuilder2;
import com.netease.urs.model.MailAccount;
import com.netease.urs.model.ReceiveSMSResult;
import com.netease.urs.model.URSConfig;

import java.lang.ref.WeakReference;

/**
 * 邮箱密码登录
 */
public class MailLoginController extends AbstractPausableTask {
    /**
     * For these domains the full password is hashed even when it is longer than 16 characters; for
     * any other domain, only the first 16 characters are hashed.
     */
    private static final String[] supportedDomains = {"126.com", "188.com", "vip.163.com"};

    public MailLoginController(HttpConfig2 config, IServiceKeeperMaster serviceKeeper) {
        super(config, serviceKeeper);
    }


    /**
     * Pausing and resuming have no effect on this controller.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    public void login(
            final @NonNull String email,
            final @NonNull String password,
            final boolean md5,
            final @NonNull WeakReference<Activity> activityRef,
            final ResultCallback<MailAccount> callback,
            // 图像验证结果的回调
            final CaptchaListener captchaListener) {
        // The public entry always starts without a captcha token; a token only arrives later,
        // through MailLoginCallback.dispatch.
        loginInternal(email, password, md5, activityRef, null, callback, captchaListener);
    }

    /**
     * 发送短信验证码
     *
     * @param callback 回调
     */
    public void sendSms(final String ticket, final ResultCallback<ReceiveSMSResult> callback) {
        // The start event is reported before validation, so it is logged even when ticket is empty
        // and the call then fails.
        ErrorLogBuilder.create("SEND_SMS_START").setSmsOriginType2("2").putParam("ticket", ticket).report(serviceKeeper);
        if (CommonUtil.isAnyEmpty(ticket)) {
            if (callback != null)
                callback.handleError(URSException.create(660002, "ticket不能为空"));
            return;
        }

        final RequestBuilder2 request = new RequestBuilder2()
                .setPath("/uns/sdk/login/mail/pwd/v1/send")
                .setAllowNullResult(false)
                .addJsonField("ticket", ticket)
                .usePost();
        // The request is built up front but sent only once init succeeds; if no init module is
        // registered, the callback gets 669000 + 13 = 669013.
        ModuleAccessor.ensureInit(serviceKeeper, callback, new NFunc0() {
            @Override
            public void call() {
                config.executeAsync(request, callback);
            }
        });
    }

    /**
     * 二次验证检查短信验证码
     *
     * @param checkUp  为true时smsCode可为空
     * @param smsCode  短信验证码
     * @param callback 回调
     */
    public void verifySecondary(final String ticket, final boolean checkUp, final String smsCode, final ResultCallback<Object> callback) {
        ErrorLogBuilder.create("SECONDARY_CERTIFICATION_START").putParam("checkUpSms", checkUp).putParam("ticket", ticket).putParam("SMSCode", smsCode).report(serviceKeeper);
        // checkUp true allows an empty smsCode, but ticket is required either way. Example: ticket
        // set, checkUp false and smsCode empty fails with 660002.
        if (TextUtils.isEmpty(ticket) || (!checkUp && TextUtils.isEmpty(smsCode))) {
            if (callback != null)
                callback.handleError(URSException.create(660002, "参数不能为空，请传入有效参数！"));
            return;
        }
        // Unlike the send and login requests, this one never calls setAllowNullResult, so it keeps
        // the builder's default.
        final RequestBuilder2 request = new RequestBuilder2()
                .setPath("/uns/sdk/login/mail/pwd/v1/verify")
                .addJsonField("checkUpSms", checkUp)
                .addJsonField("ticket", ticket)
                .addJsonField("verifyCode", smsCode)
                .usePost();
        ModuleAccessor.ensureInit(serviceKeeper, callback, new NFunc0() {
            @Override
            public void call() {
                MailLoginController.this.config.executeAsync(request, callback);
            }
        });
    }

    /**
     * Shared by login and the captcha rerun; token is null on the first attempt and non-null when
     * MailLoginCallback dispatches.
     */
    void loginInternal(final @NonNull String email, final @NonNull String password, boolean md5, final @NonNull WeakReference<Activity> activityRef, String token, final ResultCallback<MailAccount> callback, CaptchaListener captchaListener) {
        ErrorLogBuilder.create("START_LOGIN").setLoginType2("EmailPwd").setSsn2(email).putParam("isMD5", md5).report(serviceKeeper);
        if (CommonUtil.isAnyEmpty(email, password)) {
            if (callback != null)
                callback.handleError(URSException.create(660002, "邮箱、密码不能为空"));
            return;
        }
        final URSConfig ursConfig;
        // getConfig throws when no configuration is registered; the exception goes to the callback
        // and no request is sent.
        try {
            ursConfig = ModuleAccessor.getConfig(serviceKeeper);
        } catch (URSException e) {
            if (callback != null)
                callback.handleError(e);
            return;
        }
        CaptchaConfiguration.Builder configBuilder = ursConfig.getCaptchaConfigBuilder();
        // The rerun task is created before the request, so CaptchaCallback can repeat this login
        // with a token. captchaCallback, not the caller's callback, receives the HTTP result.
        final MailLoginCallback loginCallback = new MailLoginCallback(this, email, password, md5, captchaListener, activityRef, callback);
        final ResultCallback captchaCallback = new CaptchaCallback<>(serviceKeeper, activityRef, configBuilder, callback, captchaListener, loginCallback);
        final RequestBuilder2 request = new RequestBuilder2()
                .setPath("/uns/sdk/login/mail/pwd/v1/login")
                .setAllowNullResult(false)
                .addJsonField("username", email)
                .addJsonField("pwd", md5 ? password : encryptPassword(email, password))
                .usePost();
        // The captcha token goes in as a request parameter named cp, separate from the JSON
        // fields.
        if (token != null) request.addParam("cp", token);
        ModuleAccessor.ensureInit(serviceKeeper, callback, new NFunc0() {
            @Override
            public void call() {
                config.executeAsync(request, captchaCallback);
            }
        });
    }
    
    /**
     * 邮箱密码加密方式，非126、188、vip.163.com邮箱的密码只取前16位
     *
     * @param email    登陆邮箱
     * @param password 登陆密码
     * @return 加密后的密码
     */
    private String encryptPassword(String email, String password) {
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password) && password.length() > 16) {
            int position = email.lastIndexOf("@");
            if (position != -1) {
                String domain = email.substring(position + 1);
                if (CommonUtil.contains(domain, supportedDomains))
                    return EncryptUtils2.md5(password);
                else
                    return EncryptUtils2.md5(password.substring(0, 16));
            }
        }
        return EncryptUtils2.md5(password);
    }
}
