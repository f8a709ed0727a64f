/*
 * Implements the URSAPIs facade over a shared URSInstance. Each public request wraps the builder's
 * callback in a BaseUrsCallback, whose buildResult turns the library model into an exposed value
 * object, then hands it to the matching URSInstance call and returns the URSAPI code so the caller
 * can match later callbacks to the request. Overloads fill gaps from NEConfig (token, user name,
 * account type) and narrow down to one worker method, and login and SMS paths take the Activity
 * from the captcha configuration's reference. processAllError is the error side: it turns an error
 * type and code into a toast, an alert dialog that opens WebviewActivity, or a returned message.
 * The mail login path stores userName, which processAllError later reads for one error code.
 */
package com.netease.loginapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.loginapi.expose.Reserved;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.URSAPIs;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.MobileRegisterInfo;
import com.netease.loginapi.expose.vo.MobileSecureCenter;
import com.netease.loginapi.expose.vo.MobileSecureCenterUrlConfig;
import com.netease.loginapi.expose.vo.SmsUnlockCode;
import com.netease.loginapi.expose.vo.URSAccount;
import com.netease.loginapi.expose.vo.URSCaptchaConfiguration;
import com.netease.loginapi.expose.vo.URSErrorInfo;
import com.netease.loginapi.expose.vo.URSMailAccount;
import com.netease.loginapi.expose.vo.WebTicket;
import com.netease.loginapi.library.vo.QueryPhoneExistResult;
import com.netease.loginapi.library.vo.RAquireSmsCode;
import com.netease.loginapi.library.vo.SecondCheck;
import com.netease.loginapi.ursuiwidget.activity.WebviewActivity;
import com.netease.loginapi.ursuiwidget.dialog.DialogBuilder;
import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.URSInstance;
import com.netease.urs.model.CheckTokenResult;
import com.netease.urs.model.LoginResult;
import com.netease.urs.model.MailAccount;
import com.netease.urs.model.PhoneAccountCheckResult;
import com.netease.urs.model.ReceiveSMSResult;
import com.netease.urs.model.Token2Ticket;
import com.netease.urs.model.URSPhoneAccount;

import java.lang.ref.Reference;
import java.util.HashMap;
import java.util.Locale;

public final class URSdkImpl implements URSAPIs {

    private final NEConfig config;
    private final URSAPIBuilder builder;
    private final Context context;
    private final URSInstance ursInstance;
    /**
     * Set only by the mail branch of requestURSLogin and read only by processAllError to build the
     * code 412201 URL; it stays null until a mail login runs, and phone login leaves it unchanged.
     */
    private String userName;

    public URSdkImpl(Context context, URSAPIBuilder builder) {
        // Falls back to the SDK-wide context when none is passed, then keeps only the application
        // context, so this object never holds an Activity.
        this.context = (context == null ? URSdk.getContext() : context).getApplicationContext();
        this.builder = builder;
        // The builder must be non-null; its config and URSInstance are read once here and shared
        // by every request this object sends.
        this.config = this.builder.getConfig();
        this.ursInstance = this.builder.getDatUrsInstance();
    }

    /**
     * Login SMS request, reached from aquireSmsCode with send mode 1; it returns the
     * AQUIRE_SMS_CODE code whether or not the request later succeeds.
     */
    private int requestSmsCode(String phoneNum, URSCaptchaConfiguration captcha, CaptchaListener captchaListener) {
        URSAPI api = URSAPI.AQUIRE_SMS_CODE;

        // The captcha configuration must be non-null, but its reference may be absent or cleared,
        // in which case a null Activity is passed on.
        Reference<Activity> activityRef = captcha.getActivityRef();
        Activity activity = activityRef == null ? null : activityRef.get();
        BaseUrsCallback<ReceiveSMSResult> callback = new BaseUrsCallback<ReceiveSMSResult>(api, builder) {
            @Override
            public Object buildResult(int requestId, ReceiveSMSResult result) {
                // Keeps only the up-message text, up code and captcha type from the library
                // result.
                return new RAquireSmsCode(result.getUpMessage(), result.getUpCode(), result.getCaptchaType());
            }
        };
        ursInstance.receiveSMSCode(phoneNum, activity, callback, captchaListener);
        return api.code;
    }

    /**
     * Phone-number login, chosen by requestURSLogin when the options name the MOBILE account type;
     * unlike the mail path it does not record userName.
     */
    private int loginByPhone(String loginName, String password, @NonNull LoginOptions options, URSCaptchaConfiguration captcha, CaptchaListener captchaListener) {
        URSAPI api = URSAPI.MOBILE_LOGIN;
        boolean encrypt = false;
        // Three cases: alreadyMD5Password true sends the password as given with encrypt true;
        // otherwise encryptPassword true hashes it here and sets encrypt true; with both false the
        // raw password goes out with encrypt false.
        if (!options.alreadyMD5Password) {
            if (options.encryptPassword) {
                password = Md5Util.md5(password);
                encrypt = true;
            } else {
                encrypt = false;
            }
        } else {
            encrypt = true;
        }

        Reference<Activity> activityRef = captcha.getActivityRef();
        Activity activity = activityRef == null ? null : activityRef.get();
        BaseUrsCallback<URSPhoneAccount> callback = new BaseUrsCallback<URSPhoneAccount>(api, builder) {
            @Override
            public Object buildResult(int requestId, URSPhoneAccount result) {
                return new URSAccount(result);
            }
        };
        ursInstance.loginByPhoneNum(loginName, password, encrypt, activity, callback,captchaListener);
        return api.code;
    }

    /**
     * Used by processAllError for codes 401 and 402; the toast is shown here and finalMsg is left
     * untouched, so that branch returns null unless a server message was already set.
     */
    private void showErrorCodeToast(int errCode) {
        String msg = String.format(Locale.CHINA, "", errCode);
        showToast(msg);
    }

    /**
     * Prefers the server's message and button text and uses local fallbacks only when each one is
     * empty.
     */
    private void showSmsUnlockDialog(Activity activity, final SmsUnlockCode error) {
        final String unlockCode = error.getUnlockCode();
        final String number = error.getNumber();
        String msg = error.getCnMsg();
        if (TextUtils.isEmpty(msg)) {
            msg = String.format("", unlockCode, number);
        }
        String btn = error.getBtn();
        if (TextUtils.isEmpty(btn)) {
            btn = "";
        }
        showAlertDialog(activity, null, msg, btn, new AlertClickListener() {

            @Override
            public boolean onClick(View v, DialogBuilder dialogBuilder) {
                // Opens the SMS composer addressed to the error's number with the unlock code
                // filled in as the body, so the user only has to press send.
                Uri uri = Uri.parse("smsto:" + number);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra("sms_body", unlockCode);
                // The listener captures the activity parameter, so the Activity passed to
                // processAllError must be non-null for this branch.
                activity.startActivity(intent);
                return false;
            }
        });
    }

    /**
     * An empty URL is replaced by the built-in appeal page before the dialog is built.
     */
    private void showAccountFrozenDialog(Activity activity, String url) {
        final String loadUrl = TextUtils.isEmpty(url)
                ? "https://aq.reg.163.com/ydaq/welcome?module=offAccountAppeal&noBack=true"
                : url;
        showAlertDialog(activity, "\u53f7\u7801\u5df2\u88ab\u51bb\u7ed3",
                "\u8be5\u8d26\u53f7\u5df2\u88ab\u51bb\u7ed3\uff0c\u53ef\u524d\u5f80\u5b89\u5168\u4e2d\u5fc3\u89e3\u51bb",
                "", new AlertClickListener() {
            @Override
            public boolean onClick(View v, DialogBuilder dialogBuilder) {
                // The Intent is built with the SDK context but started from the Activity, so the
                // web page opens in that Activity's task.
                Intent in = new Intent(URSdk.getContext(), WebviewActivity.class);
                in.putExtra("url", loadUrl);
                activity.startActivity(in);
                return false;
            }
        });
    }

    /**
     * Every dialog here has a negative button with no listener and a positive button wired to the
     * given listener; a null title passes straight to the builder.
     */
    private void showAlertDialog(Activity activity, String title, String msg, String btn, AlertClickListener clickListener) {
        new DialogBuilder(activity)
                .setTitle(title)
                .setMessage(msg)
                .addNegativeButton("", null)
                .addPositiveButton(btn, clickListener)
                .create().show();
    }

    /**
     * Returns true only when it has shown a dialog, which lets processAllError stop early; that
     * needs an Activity and a server error carrying message, button text and URL all non-empty.
     */
    private boolean showErrorInfoDialog(Activity activity, final URSErrorInfo ursErrorInfo) {
        if (ursErrorInfo == null
                || activity == null || TextUtils.isEmpty(ursErrorInfo.getCnMsg())
                || TextUtils.isEmpty(ursErrorInfo.getBtn())
                || TextUtils.isEmpty(ursErrorInfo.getUrl())) {
            return false;
        }
        showAlertDialog(activity, null, ursErrorInfo.getCnMsg(), ursErrorInfo.getBtn(),
                new AlertClickListener() {
                    @Override
                    public boolean onClick(View v, DialogBuilder dialogBuilder) {
                        Intent in = new Intent(URSdk.getContext(), WebviewActivity.class);
                        in.putExtra("url", ursErrorInfo.getUrl());
                        activity.startActivity(in);
                        return false;
                    }
                });
        return true;
    }

    /**
     * Null gives false; otherwise true only for names ending in the mobile alias domain, which
     * requestCheckToken() treats as a phone account.
     */
    private boolean isMobileAlias(String val) {
        if (val == null) {
            return false;
        }
        return val.endsWith("@mobile.163.com");
    }

    /**
     * Mirrors requestSmsCode but calls the register SMS endpoint and returns a different API code,
     * which processAllError's 411 branch checks when deciding to show the unlock dialog.
     */
    private int requestMobileRegisterSmsCode(String phoneNum, URSCaptchaConfiguration captcha, CaptchaListener captchaListener) {
        URSAPI api = URSAPI.AQUIRE_SMS_CODE_FOR_MOBILE_REGISTER;
        Reference<Activity> activityRef = captcha.getActivityRef();
        Activity activity = activityRef == null ? null : activityRef.get();
        BaseUrsCallback<ReceiveSMSResult> callback = new BaseUrsCallback<ReceiveSMSResult>(api, builder) {
            @Override
            public Object buildResult(int requestId, ReceiveSMSResult result) {
                return new RAquireSmsCode(result.getUpMessage(), result.getUpCode(), result.getCaptchaType());
            }
        };
        ursInstance.receivePhoneAccountRegisterSMSCode(phoneNum, activity, callback, captchaListener);
        return api.code;
    }

    /**
     * An empty URL is replaced by the built-in unlock page; processAllError has already swapped in
     * the same page for code 422.
     */
    private void showAccountLockedDialog(Activity activity, String aUrl) {
        final String loadUrl = TextUtils.isEmpty(aUrl)
                ? "https://aq.reg.163.com/ydaq/welcome?module=offAccountUnlock&noBack=true"
                : aUrl;
        showAlertDialog(activity, "",
                "\u8be5\u8d26\u53f7\u5df2\u88ab\u9501\u5b9a\uff0c\u8bf7\u81ea\u52a9\u89e3\u9501", "",
                new AlertClickListener() {
            @Override
            public boolean onClick(View v, DialogBuilder dialogBuilder) {
                Intent in = new Intent(URSdk.getContext(), WebviewActivity.class);
                in.putExtra("url", loadUrl);
                activity.startActivity(in);
                return false;
            }
        });
    }

    /**
     * Uses the application context, so a toast can be shown even when no Activity was passed in.
     */
    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public int acquireMobileSecureCenterUrl(MobileSecureCenterUrlConfig aConfig) {
        // The token and module come from the caller's config object, not NEConfig; the URL string
        // returned is wrapped in MobileSecureCenter.
        URSAPI api = URSAPI.GET_MASC_URL;
        ursInstance.getMobileSecureCenterUrl(
                aConfig.getToken(),
                aConfig.getModule(),
                new BaseUrsCallback<String>(api, builder) {
                    @Override
                    public Object buildResult(int requestId, String result) {
                        return new MobileSecureCenter(result);
                    }
                });
        return api.code;
    }

    @Override
    public int aquireSmsCode(@NonNull String phoneNum, @NonNull URSCaptchaConfiguration captcha) {
        // Send mode 1 selects the login SMS path, with no captcha listener.
        return aquireSmsCode(1, phoneNum, captcha);
    }

    @Override
    public int aquireWebTicket(@Nullable String userName, @Nullable String password, @Nullable String mcode) {
        // Fills the token from NEConfig, so the user must already be logged in for the ticket
        // request to carry a valid token.
        return aquireWebTicket(userName, password, mcode, config.getToken());
    }

    @Deprecated
    public String formatError(int eventType, URSException exception) {
        if (exception == null) {
            return "";
        }
        String msg = null;
        if (exception.getCode() == 2002) {
            msg = "";
        } else if (eventType == 1073741824 || eventType == 536870912) {
            msg = String.format(Locale.CHINA, "", exception.getCode());
        }
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        return msg;
    }

    @Override
    public int confirmSecondCheck(@NonNull String apptoken, @Nullable String smsCode) {
        URSAPI api = URSAPI.CONFIRM_SECOND_CHECK;
        BaseUrsCallback<Object> cb = new BaseUrsCallback<Object>(api, builder) {
            @Override
            public Object buildResult(int requestId, Object result) {
                return result;
            }
        };
        if (TextUtils.isEmpty(smsCode)) {
            ursInstance.loginMailByUpSMS(apptoken, cb);
        } else {
            ursInstance.loginMailBySMS(apptoken, smsCode, cb);
        }
        return api.code;
    }

    // 不发起请求，仅返回接口码
    @Override
    public int exchangeTokenByCrossAppTicket(@NonNull String serviceTicket, @NonNull String sourceProduct) {
        URSAPI api = URSAPI.EXCHANGE_TOKEN_BY_TICKET;


        return api.code;
    }

    @Override
    public void fetchTransformedData(@NonNull HashMap<String, String> data, @NonNull String key) {
        URSAPI api = URSAPI.FETCH_TRANSFORMED_DATA;
        BaseUrsCallback<HashMap<String, String>> callback = new BaseUrsCallback<HashMap<String, String>>(api, builder) {
            @Override
            public Object buildResult(int eventType, HashMap<String, String> result) {
                return result;
            }
        };
        ursInstance.fetchTransformedData(data, key, callback);
    }

    @Override
    public Context getApplicationContext() {
        return context == null ? URSdk.getContext() : context;
    }

    /**
     * 手机号是否存在请求
     */
    @Override
    public int isPhoneAccountExist(@NonNull String phoneNum) {
        URSAPI api = URSAPI.Code_IS_PHONEACCOUNT_EXIST;
        // Maps the library result to the exposed pair of whether the number exists and whether it
        // has a password.
        BaseUrsCallback<PhoneAccountCheckResult> callback = new BaseUrsCallback<PhoneAccountCheckResult>(api, builder) {
            @Override
            public Object buildResult(int requestId, PhoneAccountCheckResult result) {
                return new QueryPhoneExistResult(result.isExist(), result.hasPassword());
            }
        };
        ursInstance.checkPhoneAccountExist(phoneNum, callback);
        return api.code;
    }

    /**
     * 错误统一处理方法
     *
     * @param activity Activity上下文
     * @param api      请求接口
     * @param errType  错误类型
     * @param errCode  错误码
     * @param cnMsg    错误描述
     * @param lastErr  错误对象
     * @return 未处理成功的错误信息提示
     */
    @Override
    @Deprecated
    public String processAllError(Activity activity, URSAPI api, int errType, int errCode, String cnMsg, Object lastErr) {

        // Exceptions with either listed error type skip all dialog handling and go to formatError,
        // whose string is returned directly.
        if (lastErr instanceof URSException &&
                (errType == 1073741824
                        || errType == 536870912)) {
            return formatError(errType, (URSException) lastErr);
        }

        // Only a URSErrorInfo supplies a server URL and message; any other lastErr type leaves
        // error null, so the defaults below apply.
        URSErrorInfo error = lastErr instanceof URSErrorInfo ? (URSErrorInfo) lastErr : null;
        // A complete server error with message, button and URL is shown as a dialog and the method
        // returns null without a toast.
        if (showErrorInfoDialog(activity, error)) {
            return null;
        }

        // The URL is the server's if it has one, otherwise a built-in default for codes 422, 602
        // and 412201; for other codes it stays empty.
        String url = "";
        if (error != null) {
            url = error.getUrl();
        }
        if (TextUtils.isEmpty(url)) {
            if (errCode == 422) {
                url = "https://aq.reg.163.com/ydaq/welcome?module=offAccountUnlock&noBack=true";
            } else if (errCode == 602) {
                url = "https://aq.reg.163.com/ydaq/welcome?module=offAccountAppeal&noBack=true";
            } else if (errCode == 412201) {
                // Fills the product from NEConfig and the last mail login name; if no mail login
                // has run, userName is null and formats as the text null.
                url = String.format("https://id.163.com/email/mailPassword.html?product=%s&username=%s", config.getProduct(), userName);
            }
        }

        // Code 412201 always ends in the password-change dialog and returns null, whatever message
        // the server sent.
        if (errCode == 412201) {
            final String webUrl = url;
            showAlertDialog(activity, null,
                    "\u672c\u6b21\u767b\u5f55\u5b58\u5728\u98ce\u9669\uff0c\u4e3a\u786e\u4fdd\u8d26\u53f7\u5b89\u5168\u8bf7\u524d\u5f80\u5b89\u5168\u4e2d\u5fc3\u4fee\u6539\u5bc6\u7801",
                    "", new AlertClickListener() {

                @Override
                public boolean onClick(View v, DialogBuilder dialogBuilder) {
                    Intent in = new Intent(URSdk.getContext(), WebviewActivity.class);
                    in.putExtra("url", webUrl);
                    activity.startActivity(in);
                    return false;
                }
            });
            return null;
        }


        String finalMsg = null;


        //服务端的错误信息
        if (error != null && !TextUtils.isEmpty(error.getCnMsg())) {
            finalMsg = error.getCnMsg();
        }

        //服务端未传递错误信息，使用默认的错误信息
        if (TextUtils.isEmpty(finalMsg) && errCode >= 1000 && !TextUtils.isEmpty(cnMsg)) {
            finalMsg = cnMsg;
        }

        // A message with no URL is toasted and returned here; when a URL is present the method
        // goes on, so for 422 or 602 a server message is toasted after the lock or freeze dialog
        // appears.
        if (!TextUtils.isEmpty(finalMsg) && TextUtils.isEmpty(url)) {
            showToast(finalMsg);
            return finalMsg;
        }


        //服务端没有任何错误信息，进行客户端处理
        if (errCode >= 414 && errCode <= 419) {
            finalMsg = String.format(Locale.CHINA,
                    "\u64cd\u4f5c\u8fc7\u4e8e\u9891\u7e41\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5 [%d]", errCode);
        } else if (errCode == 401 || errCode == 402) {
            showErrorCodeToast(errCode);
        } else if (errCode == 411) {
            // The unlock dialog appears only for the three SMS request APIs and only when lastErr
            // carries the unlock details; any other 411 gets a formatted message.
            if ((api == URSAPI.AQUIRE_SMS_CODE
                    || api == URSAPI.ACQUIRE_SMS_CODE_FOR_REGISTER_EMAIL_USER
                    || api == URSAPI.AQUIRE_SMS_CODE_FOR_MOBILE_REGISTER)
                    && lastErr instanceof SmsUnlockCode) {
                showSmsUnlockDialog(activity, (SmsUnlockCode) lastErr);
            } else {
                finalMsg = String.format(Locale.CHINA, "", errCode);
            }
        } else if (errCode == 460 || errCode == 420) {
            finalMsg = "";
        } else if (errCode == 422) {
            // Uses the server URL or the unlock default chosen above.
            showAccountLockedDialog(activity, url);
        } else if (errCode == 423) {
            finalMsg = "";
        } else if (errCode == 609) {
            finalMsg = "";
        } else if (errCode == 635) {
            finalMsg = "";
        } else if (errCode == 602) {
            // Uses the server URL or the appeal default chosen above.
            showAccountFrozenDialog(activity, url);
        } else {
            finalMsg = String.format(Locale.CHINA, "", errCode);
        }
        // Branches that open a dialog usually leave finalMsg null, so no toast is shown and null
        // is returned.
        if (!TextUtils.isEmpty(finalMsg)) {
            showToast(finalMsg);
        }
        return finalMsg;
    }

    @Override
    public int qrAuthVerify(@NonNull String qrCode, @NonNull String token) {
        // Shares the QR_AUTH_VERIFY code with qrAuthVerifyForMail, so callbacks for the two cannot
        // be told apart by API code.
        URSAPI api = URSAPI.QR_AUTH_VERIFY;
        ursInstance.loginByQRCode(qrCode, token, new BaseUrsCallback<LoginResult>(api, builder) {
            @Override
            public Object buildResult(int eventType, LoginResult loginResult) {
                return loginResult;
            }
        });
        return api.code;
    }

    @Override
    public int qrAuthVerifyForMail(@NonNull String qrCode, @NonNull String token) {
        URSAPI api = URSAPI.QR_AUTH_VERIFY;
        ursInstance.loginByQRCodeForMail(qrCode, token, new BaseUrsCallback<LoginResult>(api, builder) {
            @Override
            public Object buildResult(int eventType, LoginResult loginResult) {
                return loginResult;
            }
        });
        return api.code;
    }

    @Override
    public int qrVerify(@NonNull String qrCode) {
        // Uses the token of the login result held by URSInstance; if that result is null,
        // getToken() throws before any request is sent.
        URSAPI api = URSAPI.QR_VERIFY;
        BaseUrsCallback<LoginResult> callback = new BaseUrsCallback<LoginResult>(api, builder) {
            @Override
            public Object buildResult(int eventType, LoginResult result) {
                return result;
            }
        };

        LoginResult loginResult = ursInstance.getLoginResult();
        ursInstance.checkQRCode(qrCode, loginResult.getToken(), callback);

        return api.code;
    }

    @Override
    public int qrVerifyForMail(@NonNull String qrCode) {
        // Same token lookup as qrVerify, and the same QR_VERIFY code, but uses the mail QR check.
        URSAPI api = URSAPI.QR_VERIFY;
        BaseUrsCallback<LoginResult> callback = new BaseUrsCallback<LoginResult>(api, builder) {
            @Override
            public Object buildResult(int eventType, LoginResult result) {
                return result;
            }
        };

        LoginResult loginResult = ursInstance.getLoginResult();
        ursInstance.checkQRCodeForMail(qrCode, loginResult.getToken(), callback);

        return api.code;
    }

    @Override
    public int registerMobileAccount(@NonNull MobileRegisterInfo mobileRegisterInfo) {
        // Reads mobile, SMS code and password from the info object; an empty SMS code selects
        // UpSMS registration instead of code-based registration.
        URSAPI api = URSAPI.MOBILE_REGISTER;
        String phoneNum = mobileRegisterInfo.getMobile();
        String code = mobileRegisterInfo.getSmsCode();
        String password = mobileRegisterInfo.getPassword();
        BaseUrsCallback<URSPhoneAccount> callback = new BaseUrsCallback<URSPhoneAccount>(api, builder) {
            @Override
            public Object buildResult(int requestId, URSPhoneAccount result) {
                return new URSAccount(result);
            }
        };
        if (TextUtils.isEmpty(code)) {
            ursInstance.registerPhoneAccountByUpSMS(phoneNum, password, callback);
        } else {
            ursInstance.registerPhoneAccountBySMS(phoneNum, code, password, callback);
        }
        return api.code;
    }

    @Override
    public int requestCheckToken(@Nullable LoginOptions.AccountType accountType, @NonNull String token) {
        URSAPI api;
        // A null or EMAIL account type uses CHECK_TOKEN, and only MOBILE uses CHECK_MOBILE_TOKEN;
        // both call the same checkToken.
        if (accountType == LoginOptions.AccountType.MOBILE) {
            api = URSAPI.CHECK_MOBILE_TOKEN;
        } else {
            api = URSAPI.CHECK_TOKEN;
        }
        BaseUrsCallback<CheckTokenResult> callback = new BaseUrsCallback<CheckTokenResult>(api, builder) {
            @Override
            public Object buildResult(int requestId, CheckTokenResult result) {
                // The checked token itself goes into the account, the alias user fills two slots,
                // and hasPassword is stored as 1 or 0.
                return new URSAccount(
                        result.getUsername(),
                        result.getAliasuser(),
                        token,
                        result.getAliasuser(),
                        result.hasPassword() ? 1 : 0,
                        result.getProduct(),
                        result.getVerifyTime()
                );
            }
        };
        ursInstance.checkToken(token, callback);
        return api.code;
    }

    @Override
    public int requestInitMobApp() {
        URSAPI api = URSAPI.SDK_INIT;
        // The init result string is passed through unchanged under SDK_INIT.
        ursInstance.ensureInit(new BaseUrsCallback<String>(api, builder) {
            @Override
            public Object buildResult(int requestId, String result) {
                return result;
            }
        });
        return api.code;
    }

    @Override
    public int requestLogout(@NonNull String token) {
        URSAPI logoutApi = URSAPI.URS_LOGOUT;
        // The logout result is passed through unchanged under URS_LOGOUT.
        BaseUrsCallback<Object> callback = new BaseUrsCallback<Object>(logoutApi, builder) {
            @Override
            public Object buildResult(int requestId, Object result) {
                return result;
            }
        };
        ursInstance.logout(token, callback);
        return logoutApi.code;

    }

    @Override
    public int requestURSLogin(@NonNull String loginName, @NonNull String password, @NonNull URSCaptchaConfiguration captcha) {
        // Defaults isMd5 to true, which keeps LoginOptions at its defaults in the overload below.
        return requestURSLogin(loginName, password, true, captcha);
    }

    @Override
    public int requestURSLogin(@NonNull String loginName, @NonNull String password, @Nullable LoginOptions options, @NonNull URSCaptchaConfiguration captcha) {
        // Passes a null captcha listener, which is allowed by the five-argument form.
        return requestURSLogin(loginName, password, options, captcha, null);
    }

    /**
     * @param loginListener 滑动验证码*/

    @Override
    public int requestURSLogin(@NonNull String loginName, @NonNull String password, @Nullable LoginOptions options, @NonNull URSCaptchaConfiguration captcha, @Nullable CaptchaListener loginListener) {
        // Null options become defaults so the fields read below are always present.
        if (options == null) {
            options = new LoginOptions();
        }
        // Phone accounts leave here with the MOBILE_LOGIN code, so the mail-only steps below do
        // not run for them.
        if (options.accuntType == LoginOptions.AccountType.MOBILE) {
            return loginByPhone(loginName, password, options, captcha, loginListener);
        }
        userName = loginName;
        String md5 = password;
        // The password is adjusted by the login-name rule only when it is not already hashed; an
        // already hashed one is passed as given.
        if (!options.alreadyMD5Password) {
            md5 = LoginOptions.fixLenOfPasswordBefore09(loginName, password);
        }

        URSAPI loginApi = URSAPI.LOGIN;
        Reference<Activity> activityRef = captcha.getActivityRef();
        Activity atavity = activityRef == null ? null : activityRef.get();

        BaseUrsCallback<MailAccount> loginCallback = new BaseUrsCallback<MailAccount>(loginApi, builder) {
            @Override
            public Object buildResult(int requestId, MailAccount result) {
                return new URSMailAccount(result);
            }

            @Override
            public void onSuccess(int eventType, MailAccount data) {
                // Event 12040 is not treated as success: it is sent to onError with code 428 and a
                // SecondCheck. The flag is "1" when either the up message or up number is empty,
                // else "0".
                if (12040 == eventType) {
                    int errType = getErrorDomain(eventType);
                    URSAPICallback callback = builder.getCallback();

                    SecondCheck secondCheck = new SecondCheck(
                            data.getMobile(),
                            TextUtils.isEmpty(data.getUpMsg()) || TextUtils.isEmpty(data.getUpNum()) ? "1" : "0",
                            data.getTicket(),
                            data.getUpMsg(),
                            data.getUpNum()
                    );

                    // With no callback registered on the builder the second-check event is dropped
                    // and nothing reaches the app.
                    if (callback != null) {
                        callback.onError(loginApi, errType, 428, -1, "\u9700\u8981\u4e8c\u6b21\u9a8c\u8bc1!", secondCheck, builder.getTag());
                    }
                } else {
                    // Every other event takes the default success handling, which presumably uses
                    // buildResult to wrap the result in URSMailAccount.
                    super.onSuccess(eventType, data);
                }
            }
        };
        // Tells URSInstance whether the string sent is already a hash, matching the choice made
        // above.
        boolean isMd5 = options.alreadyMD5Password;

        ursInstance.loginByMail(
                loginName,
                md5,
                isMd5,
                atavity,
                loginCallback,
                loginListener
        );
        return loginApi.code;
    }


    @Override
    public int sendSecondCheckVerifyCode(@NonNull String apptoken) {

        URSAPI api = URSAPI.SEND_SECOND_CHECK_VERIFY_CODE;
        // Unlike the other SMS requests, the raw ReceiveSMSResult is passed on without mapping.
        BaseUrsCallback<ReceiveSMSResult> cb = new BaseUrsCallback<ReceiveSMSResult>(api, builder) {
            @Override
            public Object buildResult(int requestId, ReceiveSMSResult result) {
                return result;
            }
        };
        ursInstance.receiveMailCheckSMS(apptoken, cb);
        return api.code;
    }


    @Override
    public int vertifySmsCode(@NonNull String phone, @Nullable String smsCode, LoginOptions options) {
        URSAPI api = URSAPI.VERTIFY_SMS_CODE;
        BaseUrsCallback<URSPhoneAccount> cb = new BaseUrsCallback<URSPhoneAccount>(api, builder) {
            @Override
            public Object buildResult(int requestId, URSPhoneAccount result) {
                return new URSAccount(result);
            }
        };
        // An empty smsCode selects UpSMS login and a non-empty one logs in with the code; either
        // way the phone account is wrapped as URSAccount.
        if (TextUtils.isEmpty(smsCode)) {
            ursInstance.loginByUpSMS(phone, cb);
        } else {
            ursInstance.loginBySMS(phone, smsCode, cb);
        }
        return api.code;
    }

    @Override
    public int aquireSmsCode(int addressCode, @NonNull String loginName, @NonNull URSCaptchaConfiguration captcha) {
        // Passes no captcha listener.
        return aquireSmsCode(addressCode, loginName, captcha, null);
    }

    @Override
    public int aquireWebTicket(@Nullable String userName, @Nullable String password, @Nullable String mcode, @NonNull String token) {
        URSAPI api = URSAPI.AQUIRE_WEB_TICKET;
        // The token comes first and the credentials may be null; the ticket and its authorized URL
        // are wrapped in WebTicket.
        ursInstance.getWebLoginUrl(token, userName, password, mcode,
                new BaseUrsCallback<Token2Ticket>(api, builder) {
                    @Override
                    public Object buildResult(int requestId, Token2Ticket result) {
                        return new WebTicket(result.getTicket(), result.getAuthorizedUrl());
                    }
                });
        return api.code;
    }

    @Override
    public int requestURSLogin(@NonNull String loginName, @NonNull String password, boolean isMd5, @NonNull URSCaptchaConfiguration captcha) {
        LoginOptions options = new LoginOptions();
        // A plain-text password disables encryption in the options.
        if (!isMd5) {
            options.disablePasswordEncrypt();
        }
        return requestURSLogin(loginName, password, options, captcha);
    }

    @Override
    public int aquireSmsCode(int sendMode, @NonNull String phoneNum, @NonNull URSCaptchaConfiguration captcha, @Nullable CaptchaListener captchaListener) {
        // 1: 登录短信, 2: 手机号注册短信
        switch (sendMode) {
            case 1:
                return requestSmsCode(phoneNum, captcha, captchaListener);
            case 2:
                return requestMobileRegisterSmsCode(phoneNum, captcha, captchaListener);
            default:
                // Any other mode throws at once, before any request is sent, instead of reporting
                // through the callback.
                throw new URSException(536870912, 2030, -1, new Exception("Intent code not allowed"));

        }
    }

    @Override
    public int requestCheckToken() {
        LoginOptions.AccountType accountType;
        // The account counts as MOBILE if either the stored user name is a mobile alias or the
        // stored type is MOBILE; otherwise EMAIL, even when the type is unset.
        if (isMobileAlias(config.getUserName()) || config.getAccountType() == LoginOptions.AccountType.MOBILE) {
            accountType = LoginOptions.AccountType.MOBILE;
        } else {
            accountType = LoginOptions.AccountType.EMAIL;
        }
        return requestCheckToken(accountType, config.getToken());
    }

    @Override
    public int requestLogout() {
        // Logs out the token held in NEConfig.
        return requestLogout(config.getToken());
    }

    /**
     * Combines DialogBuilder's click listener with the Reserved marker so anonymous listeners here
     * satisfy both.
     */
    interface AlertClickListener extends DialogBuilder.OnClickListener, Reserved {

    }
}
