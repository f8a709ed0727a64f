/*
 * Carries a phone-password login across a captcha step: it keeps the phone, password, encryption
 * flag and captcha listener, and holds the login object weakly. When dispatch receives the captcha
 * result, it retries loginWithPhonePwdAndCp with those values, but only if the login object still
 * exists and is not already running. Otherwise the result is dropped and callback is not called.
 */
package com.netease.urs;

import android.app.Activity;

import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.model.URSPhoneAccount;

import java.lang.ref.WeakReference;

public final class PhoneAccountCaptchaCallback extends WeakCallbackTask<URSPhoneAccount> {

    /**
     * Weak, so a pending captcha does not keep the login object alive.
     */
    private final WeakReference<PhonePwdLogin> loginRef;
    private final String phone;
    private final String password;
    private final boolean encrypted;
    private final CaptchaListener captchaListener;

    public PhoneAccountCaptchaCallback(PhonePwdLogin login, String phone, String password, boolean encrypted, CaptchaListener captchaListener, WeakReference<Activity> activityRef, ResultCallback<?> callback) {
        super(activityRef, callback);
        this.loginRef = new WeakReference<>(login);
        this.phone = phone;
        this.password = password;
        this.encrypted = encrypted;
        this.captchaListener = captchaListener;

    }


    @Override
    public void dispatch(String captchaResult, ResultCallback<URSPhoneAccount> callback) {
        PhonePwdLogin login = loginRef.get();
        if (login != null && !login.isRunning()) {
            login.loginWithPhonePwdAndCp(phone, password, encrypted, activityRef, captchaResult, callback, captchaListener);
        }
    }
}
