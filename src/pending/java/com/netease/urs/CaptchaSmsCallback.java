/*
 * Keeps a phone number and captcha listener until a captcha validate string arrives, then asks
 * SmsLogin to send the SMS code again with it. SmsLogin is held weakly, and dispatch returns
 * without calling the callback when it has been collected or destroyed.
 */
package com.netease.urs;

import android.app.Activity;

import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.model.ReceiveSMSResult;

import java.lang.ref.WeakReference;

public final class CaptchaSmsCallback extends WeakCallbackTask<ReceiveSMSResult> {

    private final WeakReference<SmsLogin> ownerRef;
    private final String phone;
    private final CaptchaListener captchaListener;

    public CaptchaSmsCallback(SmsLogin smsLogin, String phone, CaptchaListener captchaListener, WeakReference<Activity> activityRef, ResultCallback<?> callback) {
        super(activityRef, callback);
        this.ownerRef = new WeakReference<>(smsLogin);
        this.phone = phone;
        this.captchaListener = captchaListener;
    }

    @Override
    public void dispatch(String validate, ResultCallback<ReceiveSMSResult> callback) {
        SmsLogin smsLogin = this.ownerRef.get();
        if (smsLogin == null || smsLogin.isDestroyed()) {
            return;
        }
        // activityRef is the weak activity reference kept by WeakCallbackTask.
        smsLogin.sendSmsCodeWithCaptcha(phone, this.activityRef, validate, callback, this.captchaListener);
    }
}
