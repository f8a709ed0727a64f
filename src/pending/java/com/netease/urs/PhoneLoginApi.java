package com.netease.urs;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.export.URSCallback;
import com.netease.urs.model.URSPhoneAccount;

/**
 * Logs in with a phone number and verification code; holdLogin says whether to log in at the same
 * time, and captchaListener receives captcha events.
 */
public interface PhoneLoginApi {

    /**
     * @param phoneNum                 手机号, 不允许为空
     * @param captcha                  验证码, 不允许为空
     * @param holdLogin                是否同时登录
     * @param callback                 结果回调函数
     */
    void loginByPhoneNum(@NonNull String phoneNum, @NonNull String captcha, boolean holdLogin,
                     @NonNull Activity activity, URSCallback<URSPhoneAccount> callback, final CaptchaListener captchaListener);

}
