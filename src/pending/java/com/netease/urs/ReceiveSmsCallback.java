/*
 * Captcha follow-up for SMS sending: it keeps the PhoneRegister only weakly and, when dispatched
 * with a captcha ticket, calls sendSms again with the stored phone, activity and captcha listener.
 */
package com.netease.urs;

import android.app.Activity;

import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.model.ReceiveSMSResult;

import java.lang.ref.WeakReference;

public final class ReceiveSmsCallback extends WeakCallbackTask<ReceiveSMSResult> {

    private final WeakReference<PhoneRegister> phoneLoginRef;
    private final CaptchaListener captchaListener;
    private final String phone;

    public ReceiveSmsCallback(PhoneRegister register, String phone,
            CaptchaListener captchaListener,
            WeakReference<Activity> activity,
            ResultCallback<?> listener) {
        super(activity, listener);
        this.phoneLoginRef = new WeakReference<>(register);
        this.phone = phone;
        this.captchaListener = captchaListener;
    }

    @Override
    public void dispatch(String captchaTicket, ResultCallback<ReceiveSMSResult> callback) {
        final PhoneRegister register = phoneLoginRef.get();
        // Nothing happens, and the callback is not invoked, if the register was collected or its
        // isRunning() returns true.
        if (register != null && !register.isRunning()) {
            register.sendSms(phone, activityRef, captchaTicket, callback, captchaListener);
        }
    }
}
