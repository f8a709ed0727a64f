/*
 * Null-object URSAPIs used when the SDK is not ready: each request method reports error 2036 to
 * the supplied callback and returns immediately without doing any work. Only getApplicationContext
 * and processAllError skip the report and just return null. All int requests return 0 except the
 * five-argument requestURSLogin, which returns the code of the login API it stands for.
 */
package com.netease.loginapi;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.URSAPIs;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.MobileRegisterInfo;
import com.netease.loginapi.expose.vo.MobileSecureCenterUrlConfig;
import com.netease.loginapi.expose.vo.URSCaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;

import java.util.HashMap;

/**
 * SDK Client的默认实现（未初始化），调用时回调未初始化错误
 */
public class UninitializedUrsApis implements URSAPIs {

    /**
     * May be null, in which case every request silently does nothing.
     */
    private final URSAPICallback callback;

    public UninitializedUrsApis(URSAPICallback callback) {
        this.callback = callback;
    }

    @Override
    public Context getApplicationContext() {
        // No context exists before initialization; this call does not report an error.
        return null;
    }

    private void reportUninitialized() {
        // Copied to a local before the null check and the call.
        final URSAPICallback callback = this.callback;
        if (callback != null) {
            try {
                // URSAPI.UNKNOWN is used because the failing request is not passed in; the domain
                // equals BaseUrsCallback's default, the alt code is -1, the message doubles as the
                // exposed error object and the tag is null.
                callback.onError(URSAPI.UNKNOWN, 536870912, 2036, -1,
                        "SDK未初始化或初始化失败", "SDK未初始化或初始化失败", null);
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void fetchTransformedData(@NonNull HashMap<String, String> transferForUnisdk,
                                     @NonNull String callbackId) {
        // Returns nothing, so the callback is the only sign of failure.
        reportUninitialized();
    }

    @Override
    public int qrVerify(@NonNull String token) {
        reportUninitialized();
        // 0 is returned in place of any request result.
        return 0;
    }

    @Override
    public int qrAuthVerify(@NonNull String token, @NonNull String url) {
        reportUninitialized();
        return 0;
    }

    @Override
    public int exchangeTokenByCrossAppTicket(@NonNull String ticket, @NonNull String appKey) {
        reportUninitialized();
        // The ticket and app key are ignored, like every argument in this class.
        return 0;
    }

    @Override
    public int acquireMobileSecureCenterUrl(MobileSecureCenterUrlConfig config) {
        reportUninitialized();
        return 0;
    }

    @Override
    public int requestLogout(@NonNull String token) {
        reportUninitialized();
        // Both requestLogout overloads only report; no token is cleared.
        return 0;
    }

    @Override
    public int requestURSLogin(@NonNull String account, @NonNull String password,
                               @NonNull URSCaptchaConfiguration captchaConfiguration) {
        reportUninitialized();
        return 0;
    }

    @Override
    public int requestURSLogin(@NonNull String account, @NonNull String password,
                               boolean rememberMe,
                               @NonNull URSCaptchaConfiguration captchaConfiguration) {
        // rememberMe has no effect here.
        reportUninitialized();
        return 0;
    }

    @Override
    public int vertifySmsCode(@NonNull String mobile, @Nullable String smsCode,
                              LoginOptions options) {
        reportUninitialized();
        return 0;
    }

    @Override
    public int requestCheckToken(@Nullable LoginOptions.AccountType type,
                                 @NonNull String uniqueAccountToken) {
        reportUninitialized();
        // The account type and token are not examined.
        return 0;
    }

    @Override
    public int aquireSmsCode(@NonNull String mobile,
                             @NonNull URSCaptchaConfiguration captchaConfiguration) {
        reportUninitialized();
        return 0;
    }

    @Override
    public int aquireSmsCode(int expectedInputSmsCodeLength, @NonNull String mobile,
                             @NonNull URSCaptchaConfiguration captchaConfiguration) {
        reportUninitialized();
        // The expected code length is ignored; no SMS is requested.
        return 0;
    }

    @Override
    public int aquireSmsCode(int expectedInputSmsCodeLength, @NonNull String mobile,
                             @NonNull URSCaptchaConfiguration captchaConfiguration,
                             @Nullable CaptchaListener listener) {
        // The listener is never called, since no captcha is shown.
        reportUninitialized();
        return 0;
    }

    @Override
    public int aquireWebTicket(@Nullable String token, @Nullable String product,
                               @Nullable String tag) {
        reportUninitialized();
        return 0;
    }

    @Override
    public int aquireWebTicket(@Nullable String token, @Nullable String product,
                               @Nullable String tag,
                               @NonNull String target) {
        // The target is ignored, as in the three-argument overload.
        reportUninitialized();
        return 0;
    }

    @Override
    public int requestInitMobApp() {
        reportUninitialized();
        return 0;
    }

    @Override
    public int isPhoneAccountExist(@NonNull String mobile) {
        reportUninitialized();
        return 0;
    }

    @Override
    public int registerMobileAccount(@NonNull MobileRegisterInfo registerRequest) {
        reportUninitialized();
        // Nothing from the register request is read.
        return 0;
    }

    @Override
    public int requestLogout() {
        reportUninitialized();
        return 0;
    }

    @Override
    public int requestCheckToken() {
        reportUninitialized();
        return 0;
    }

    @Override
    public int qrAuthVerifyForMail(@NonNull String token, @NonNull String url) {
        reportUninitialized();
        return 0;
    }

    @Override
    public int qrVerifyForMail(@NonNull String token) {
        reportUninitialized();
        return 0;
    }

    @Override
    public String processAllError(Activity activity, URSAPI api, int domain, int code, String msg, Object exposedErrorResponse) {
        // Returns null without calling the callback, so processing errors yields no text.
        return null;
    }

    @Override
    public int requestURSLogin(@NonNull String account, @NonNull String password, @Nullable LoginOptions options,
                               @NonNull URSCaptchaConfiguration captchaConfiguration) {
        reportUninitialized();
        return 0;
    }

    @Override
    public int requestURSLogin(@NonNull String account, @NonNull String password, LoginOptions options,
                               @NonNull URSCaptchaConfiguration captchaConfiguration, @Nullable CaptchaListener captchaListener) {
        reportUninitialized();
        // Unlike the other overloads, returns the code of MOBILE_LOGIN for a MOBILE account type,
        // else LOGIN; options is dereferenced, so null throws NullPointerException after the error
        // was reported.
        return (options.accuntType == LoginOptions.AccountType.MOBILE ? URSAPI.MOBILE_LOGIN : URSAPI.LOGIN).code;
    }

    @Override
    public int sendSecondCheckVerifyCode(@NonNull String bindingCode) {
        reportUninitialized();
        // The binding code is not sent anywhere.
        return 0;
    }

    @Override
    public int confirmSecondCheck(@NonNull String bindingCode, String verifyCode) {
        reportUninitialized();
        // The verify code is ignored, as is the binding code.
        return 0;
    }
}
