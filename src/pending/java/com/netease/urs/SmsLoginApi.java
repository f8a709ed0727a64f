/*
 * Contract for SMS login: requesting a code for a phone number (with an Activity and a
 * CaptchaListener), logging in with phone and code, and loginByUpSMS by key. Each method answers
 * through URSCallback.
 */
package com.netease.urs;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.export.URSCallback;
import com.netease.urs.model.ReceiveSMSResult;
import com.netease.urs.model.URSPhoneAccount;

public interface SmsLoginApi {


    void receiveSMSCode(@NonNull String phone, @NonNull Activity context,
                        URSCallback<ReceiveSMSResult> callback, CaptchaListener captchaListener);

    void loginBySMS(@NonNull String phone, @NonNull String code, URSCallback<URSPhoneAccount> callback);

    void loginByUpSMS(@NonNull String key, URSCallback<URSPhoneAccount> callback);


}
