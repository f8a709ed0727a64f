/*
 * Declares asynchronous phone-number account operations that report through URSCallback:
 * requesting a registration SMS code, where a CaptchaListener and owner Activity handle
 * verification, registering with an SMS code or with the upstream code the user sent, and checking
 * whether a phone account already exists.
 */
package com.netease.urs;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.export.URSCallback;
import com.netease.urs.model.PhoneAccountCheckResult;
import com.netease.urs.model.ReceiveSMSResult;
import com.netease.urs.model.URSPhoneAccount;

public interface PhoneAccountService {

    /**
     * 获取手机账号注册短信验证码
     */
    void receivePhoneAccountRegisterSMSCode(@NonNull String phone, @NonNull Activity ownerActivity, URSCallback<ReceiveSMSResult> callback, CaptchaListener captchaListener);

    /**
     * 验证上行码并注册手机号
     */
    void registerPhoneAccountBySMS(@NonNull String phone, @NonNull String smscode, String pkUpCode, URSCallback<URSPhoneAccount> callback);

    /**
     * 根据用户上行输入手机号注册
     */
    void registerPhoneAccountByUpSMS(@NonNull String phone, String pkUpCode, URSCallback<URSPhoneAccount> callback);


    /**
     * 检测手机号是否存在
     */
    void checkPhoneAccountExist(@NonNull String phone, URSCallback<PhoneAccountCheckResult> callback);
}
