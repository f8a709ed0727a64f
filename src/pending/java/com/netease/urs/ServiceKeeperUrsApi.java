/*
 * Implements each UrsApi entry point by forwarding to a module looked up from the
 * IServiceKeeperMaster. Every API method first calls rejectIfNotStarted. When the SDK is not
 * started, callback methods report error 669010 and return, value methods return null, false or
 * OperatorType.UNKNOWN, and the two configuration setters throw. Most asynchronous calls go
 * through ModuleAccessor.withLoginModule with an anonymous NFunc2 that forwards the arguments to
 * LoginModule. The OAuth, logout, activity-result and setting methods fetch the login proxy
 * directly. Init and device-info calls use ModuleAccessor getters whose URSException is printed,
 * sent to the callback, or turned into null or false.
 */
package com.netease.urs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.func.NFunc2;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;
import com.netease.urs.model.CheckTokenResult;
import com.netease.urs.model.LoginResult;
import com.netease.urs.model.MailAccount;
import com.netease.urs.model.OAuthToken;
import com.netease.urs.model.PhoneAccountCheckResult;
import com.netease.urs.model.ReceiveSMSResult;
import com.netease.urs.model.Token2Ticket;
import com.netease.urs.model.URSPhoneAccount;
import com.netease.urs.model.URSPhoneNumber;
import com.netease.urs.modules.login.auth.AuthChannel;
import com.netease.urs.modules.login.auth.AuthConfig;
import com.netease.urs.modules.login.manager.onepass.OperatorType;
import com.netease.urs.utils.LogcatUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Holds no state apart from the service keeper. Modules are resolved again on every call and never
 * cached, so each call sees whatever proxy the service keeper returns at that moment.
 */
class ServiceKeeperUrsApi implements UrsApi {

    /**
     * All module lookups resolve against this. It is protected so subclasses can reuse the same
     * lookups and the started check.
     */
    protected final IServiceKeeperMaster serviceKeeper;

    public ServiceKeeperUrsApi(IServiceKeeperMaster serviceKeeper) {
        this.serviceKeeper = serviceKeeper;
    }

    /**
     * Returns true when the SDK instance has not been started; the error is logged and,
     * if a callback is given, reported to it.
     */
    protected boolean rejectIfNotStarted(URSCallback<?> callback) {
        // Asked on every call rather than remembered, so a stop or start of the SDK instance is
        // seen by the very next API call.
        boolean notStarted = ModuleAccessor.isSdkNotStarted(serviceKeeper);
        if (notStarted) {
            LogcatUtils.e("SDKInstance is not started");
            if (callback != null) {
                // Only callers that pass a callback receive this error. Void and value-returning
                // methods pass null, so for them the log line and their own early return are the
                // only traces of the rejection.
                callback.onError(URSException.create(669010, "SDKInstance is not started"));
            }
        }
        // True means rejected, so callers use the form if (rejectIfNotStarted(...)) return; before
        // touching any module.
        return notStarted;
    }

    @Override
    public void authLogout() {
        if (rejectIfNotStarted(null)) return;
        // The proxy is cast to LoginModule and stored as the UrsAuthApi interface it implements. A
        // null proxy stays null through the cast, so the null check below is what handles a
        // missing login module; here the logout is simply skipped.
        final UrsAuthApi ursAuthApi = (LoginModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginId);
        if (ursAuthApi != null) {
            ursAuthApi.authLogout();
        }
    }

    @Override
    public void checkPhoneAccountExist(@NonNull final String phoneNumber, URSCallback<PhoneAccountCheckResult> callback) {
        if (rejectIfNotStarted(callback)) return;
        // Looking up the module is left to ModuleAccessor.withLoginModule, which receives the
        // caller's callback and an NFunc2 that forwards the captured arguments to LoginModule.
        // Every other withLoginModule call below follows the same shape and differs only in the
        // LoginModule method and result type.
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<PhoneAccountCheckResult>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<PhoneAccountCheckResult> callback) {
                loginModule.checkPhoneAccountExist(phoneNumber, callback);
            }
        });
    }

    @Override
    public void checkQRCode(@NonNull final String qrId, @NonNull final String qrKey, URSCallback<LoginResult> callback) {
        if (rejectIfNotStarted(callback)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<LoginResult>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<LoginResult> callback) {
                loginModule.checkQRCode(qrId, qrKey, callback);
            }
        });
    }

    @Override
    public void checkQRCodeForMail(@NonNull final String qrId, @NonNull final String qrKey, URSCallback<LoginResult> callback) {
        if (rejectIfNotStarted(callback)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<LoginResult>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<LoginResult> callback) {
                loginModule.checkQRCodeForMail(qrId, qrKey, callback);
            }
        });
    }

    @Override
    public void checkToken(@NonNull final String token, URSCallback<CheckTokenResult> callback) {
        if (rejectIfNotStarted(callback)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<CheckTokenResult>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<CheckTokenResult> callback) {
                loginModule.checkToken(token, callback);
            }
        });
    }

    @Override
    public void clearAppId() {
        if (rejectIfNotStarted(null)) return;
        // A URSException from getInitModule or clearAppId is only printed, because this method has
        // no callback to report it to. The call then ends as a no-op.
        try {
            ModuleAccessor.getInitModule(serviceKeeper).clearAppId();
        } catch (URSException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ensureInit(URSCallback<String> callback) {
        if (rejectIfNotStarted(callback)) return;
        try {
            // Unlike clearAppId, a URSException here is sent to the callback, and the callback is
            // checked for null first.
            ModuleAccessor.getInitModule(serviceKeeper).ensureInit(callback);
        } catch (URSException e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    @Override
    public void fetchTransformedData(@NonNull final HashMap<String, String> data, @NonNull final String key, URSCallback<HashMap<String, String>> callback) {
        if (rejectIfNotStarted(callback)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<HashMap<String, String>>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<HashMap<String, String>> callback) {
                loginModule.fetchTransformedData(data, key, callback);
            }
        });
    }

    @Override
    public String getAppIdFromCache() {
        // Both rejection and a lookup failure yield null, so a null result does not tell the
        // caller which of the two happened. getDeviceIdFromCache and getOnlyForCompatOldApiKey
        // below behave the same way.
        if (rejectIfNotStarted(null)) return null;
        try {
            return ModuleAccessor.getInitModule(serviceKeeper).getAppIdFromCache();
        } catch (URSException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void getDeviceId(URSCallback<String> callback) {
        if (rejectIfNotStarted(callback)) return;
        try {
            // Here the device-info module is used instead of the init module, and a URSException
            // is both printed and sent to the callback.
            ModuleAccessor.getDeviceInfoModule(serviceKeeper).getDeviceId(callback);
        } catch (URSException e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }

    @Override
    public String getDeviceIdFromCache() {
        if (rejectIfNotStarted(null)) return null;
        try {
            return ModuleAccessor.getDeviceInfoModule(serviceKeeper).getDeviceIdFromCache();
        } catch (URSException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public LoginResult getLoginResult() {
        if (rejectIfNotStarted(null)) return null;
        // Reads the result through the LoginResultProvider view of the login proxy. It is null
        // when the SDK is not started or the proxy is absent.
        LoginResultProvider resultProvider = (LoginModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginId);
        return resultProvider != null ? resultProvider.getLoginResult() : null;
    }

    @Override
    public void getMobileSecureCenterUrl(String appId, String channel, @NonNull URSCallback<String> callback) {
        if (rejectIfNotStarted(callback)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<String>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<String> ursCallback) {
                // appId and channel are not declared final but are effectively final, which is
                // what lets the anonymous class capture them.
                loginModule.getMobileSecureCenterUrl(appId, channel, ursCallback);
            }
        });
    }

    @Override
    @Deprecated
    public String getOnlyForCompatOldApiKey() {
        // Same null-on-failure contract as getAppIdFromCache.
        if (rejectIfNotStarted(null)) return null;
        try {
            return ModuleAccessor.getInitModule(serviceKeeper).getOnlyForCompatOldApiKey();
        } catch (URSException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public OperatorType getOperatorType(Context context) {
        // OperatorType.UNKNOWN stands for both a stopped SDK and a missing login proxy, so callers
        // cannot tell those apart from a genuinely unknown operator.
        if (rejectIfNotStarted(null)) return OperatorType.UNKNOWN;
        OnePassLoginApi loginApi = (LoginModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginId);
        return loginApi == null ? OperatorType.UNKNOWN : loginApi.getOperatorType(context);
    }

    @Override
    public void getWebLoginUrl(@NonNull final String appId, @Nullable final String channel, @Nullable final String source
            , @Nullable final String extra, @NonNull URSCallback<Token2Ticket> callback) {
        if (rejectIfNotStarted(callback)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<Token2Ticket>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<Token2Ticket> token2TicketURSCallback) {
                loginModule.getWebLoginUrl(appId, channel, source, extra, token2TicketURSCallback);
            }
        });
    }

    @Override
    public boolean isInited() {
        if (rejectIfNotStarted(null)) return false;
        try {
            // False covers three cases alike: not started, a failed init-module lookup, and an
            // init module that reports it is not initialised.
            return ModuleAccessor.getInitModule(serviceKeeper).isInited();
        } catch (URSException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isPreLoginResultValid() {
        if (rejectIfNotStarted(null)) return false;
        OnePassLoginApi loginApi = (LoginModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginId);
        // The && short-circuits, so the proxy is only queried when it exists. A missing proxy
        // counts as an invalid pre-login result.
        return loginApi != null && loginApi.isPreLoginResultValid();
    }

    @Override
    public void loginByAliPayOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... warnings) {
        if (rejectIfNotStarted(callback)) return;
        // Without a callback there is nowhere to send the token or an error, so the request is
        // dropped before the module lookup. The QQ, WeChat and Weibo logins below take the same
        // steps.
        if (callback == null) return;
        final UrsAuthApi ursAuthApi = (LoginModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginId);
        if (ursAuthApi == null) {
            // A missing login proxy gets its own code, 669016, distinct from the not-started code
            // 669010, so callers can tell the two failures apart.
            callback.onError(URSException.create(669016, "LoginModule is null"));
            return;
        }
        ursAuthApi.loginByAliPayOauth(activity, callback, warnings);
    }

    @Override
    public void loginByMail(@NonNull String mail, @NonNull String pwd, @NonNull Activity activity, URSCallback<MailAccount> callback) {
        if (rejectIfNotStarted(callback)) return;
        // Delegates to the six-argument overload with autologin set to false and no captcha
        // listener. That overload runs the started check again before dispatching.
        loginByMail(mail, pwd, false, activity, callback, null);
    }

    @Override
    public void loginByOnePass(URSCallback<URSPhoneAccount> callback1) {
        if (rejectIfNotStarted(callback1)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback1, new NFunc2<LoginModule, URSCallback<URSPhoneAccount>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<URSPhoneAccount> ursCallback) {
                loginModule.loginByOnePass(ursCallback);
            }
        });
    }

    @Override
    public void loginByPhoneNum(@NonNull final String phoneNum, @NonNull final String password, final boolean onekeyLogin, @NonNull final Activity activity, URSCallback<URSPhoneAccount> callback, CaptchaListener captcha) {
        if (rejectIfNotStarted(callback)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<URSPhoneAccount>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<URSPhoneAccount> ursCallback) {
                // onekeyLogin and the captcha listener are passed through unchanged. No argument
                // is validated here.
                loginModule.loginByPhoneNum(phoneNum, password, onekeyLogin, activity, ursCallback, captcha);
            }
        });
    }

    @Override
    public void loginByQQOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... warning) {
        if (rejectIfNotStarted(callback)) return;
        if (callback == null) return;
        final UrsAuthApi ursAuthApi = (LoginModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginId);
        if (ursAuthApi == null) {
            callback.onError(URSException.create(669016, "LoginModule is null"));
            return;
        }
        ursAuthApi.loginByQQOauth(activity, callback, warning);
    }

    @Override
    public void loginByQRCode(@NonNull final String qrId, @NonNull final String qrKey, URSCallback<LoginResult> callback) {
        if (rejectIfNotStarted(callback)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<LoginResult>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<LoginResult> loginResultURSCallback) {
                // Same qrId and qrKey pair as checkQRCode, but routed to the login method of
                // LoginModule.
                loginModule.loginByQRCode(qrId, qrKey, loginResultURSCallback);
            }
        });
    }

    @Override
    public void loginByQRCodeForMail(@NonNull final String qrId, @NonNull final String qrKey, URSCallback<LoginResult> callback) {
        if (rejectIfNotStarted(callback)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<LoginResult>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<LoginResult> loginResultURSCallback) {
                loginModule.loginByQRCodeForMail(qrId, qrKey, loginResultURSCallback);
            }
        });
    }

    @Override
    public void loginBySMS(@NonNull final String phoneNum, @NonNull final String smsCode, URSCallback<URSPhoneAccount> callback) {
        if (rejectIfNotStarted(callback)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<URSPhoneAccount>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<URSPhoneAccount> ursCallback) {
                loginModule.loginBySMS(phoneNum, smsCode, ursCallback);
            }
        });
    }

    @Override
    public void loginByUpSMS(@NonNull final String phoneNum, URSCallback<URSPhoneAccount> callback) {
        if (rejectIfNotStarted(callback)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<URSPhoneAccount>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<URSPhoneAccount> ursCallback) {
                loginModule.loginByUpSMS(phoneNum, ursCallback);
            }
        });
    }

    @Override
    public void loginByWechatOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... warning) {
        if (rejectIfNotStarted(callback)) return;
        if (callback == null) return;
        final UrsAuthApi ursAuthApi = (LoginModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginId);
        if (ursAuthApi == null) {
            callback.onError(URSException.create(669016, "LoginModule is null"));
            return;
        }
        ursAuthApi.loginByWechatOauth(activity, callback, warning);
    }

    @Override
    public void loginByWeiboOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... warning) {
        if (rejectIfNotStarted(callback)) return;
        if (callback == null) return;
        final UrsAuthApi ursAuthApi = (LoginModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginId);
        if (ursAuthApi == null) {
            callback.onError(URSException.create(669016, "LoginModule is null"));
            return;
        }
        ursAuthApi.loginByWeiboOauth(activity, callback, warning);
    }

    @Override
    public void loginMailBySMS(@NonNull final String mail, @NonNull final String smsCode, URSCallback<Object> callback) {
        if (rejectIfNotStarted(callback)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<Object>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<Object> ursCallback) {
                loginModule.loginMailBySMS(mail, smsCode, ursCallback);
            }
        });
    }

    @Override
    public void loginMailByUpSMS(@NonNull final String mail, URSCallback<Object> callback) {
        if (rejectIfNotStarted(callback)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<Object>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<Object> ursCallback) {
                loginModule.loginMailByUpSMS(mail, ursCallback);
            }
        });
    }

    @Override
    public void logout(final String account, URSCallback<Object> callback) {
        if (rejectIfNotStarted(callback)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<Object>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<Object> ursCallback) {
                // account has no @NonNull annotation and is forwarded exactly as given.
                loginModule.logout(account, ursCallback);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (rejectIfNotStarted(null)) return;
        // The activity result goes to the login proxy. When the SDK is not started or the proxy is
        // missing, it is dropped without notice.
        final UrsAuthApi ursAuthApi = (LoginModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginId);
        if (ursAuthApi != null) {
            ursAuthApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void prefetchPhoneNumbers(URSCallback<URSPhoneNumber> callback) {
        if (rejectIfNotStarted(callback)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<URSPhoneNumber>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<URSPhoneNumber> ursCallback) {
                loginModule.prefetchPhoneNumbers(ursCallback);
            }
        });
    }

    @Override
    public void receiveMailCheckSMS(@NonNull final String mail, URSCallback<ReceiveSMSResult> callback) {
        if (rejectIfNotStarted(callback)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<ReceiveSMSResult>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<ReceiveSMSResult> ursCallback) {
                loginModule.receiveMailCheckSMS(mail, ursCallback);
            }
        });
    }

    @Override
    public void receivePhoneAccountRegisterSMSCode(@NonNull final String phoneNum, @NonNull final Activity activity, final URSCallback<ReceiveSMSResult> callback, final CaptchaListener listener) {
        if (rejectIfNotStarted(callback)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<ReceiveSMSResult>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<ReceiveSMSResult> ursCallback) {
                loginModule.receivePhoneAccountRegisterSMSCode(phoneNum, activity, ursCallback, listener);
            }
        });
    }

    @Override
    public void receiveSMSCode(@NonNull final String phoneNum, @NonNull final Activity activity, final URSCallback<ReceiveSMSResult> callback, final CaptchaListener listener) {
        if (rejectIfNotStarted(callback)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<ReceiveSMSResult>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<ReceiveSMSResult> ursCallback) {
                loginModule.receiveSMSCode(phoneNum, activity, ursCallback, listener);
            }
        });
    }

    @Override
    public void registerPhoneAccountBySMS(@NonNull final String phoneNum, @NonNull final String smsCode, final String pwd, URSCallback<URSPhoneAccount> callback) {
        if (rejectIfNotStarted(callback)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<URSPhoneAccount>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<URSPhoneAccount> ursCallback) {
                // pwd is not annotated @NonNull, unlike phoneNum and smsCode, and is forwarded as
                // given.
                loginModule.registerPhoneAccountBySMS(phoneNum, smsCode, pwd, ursCallback);
            }
        });
    }

    @Override
    public void registerPhoneAccountByUpSMS(@NonNull final String phoneNum, String pwd, URSCallback<URSPhoneAccount> callback) {
        if (rejectIfNotStarted(callback)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<URSPhoneAccount>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<URSPhoneAccount> ursCallback) {
                loginModule.registerPhoneAccountByUpSMS(phoneNum, pwd, ursCallback);
            }
        });
    }

    @Override
    public void requestPhoneNum(URSCallback<String> callback) {
        if (rejectIfNotStarted(callback)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<String>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<String> callback) {
                loginModule.requestPhoneNum(callback);
            }
        });
    }

    @Override
    public void requestTicketByToken(@NonNull final String token, @NonNull URSCallback<Token2Ticket> callback) {
        if (rejectIfNotStarted(callback)) return;
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<Token2Ticket>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<Token2Ticket> token2TicketURSCallback) {
                loginModule.requestTicketByToken(token, token2TicketURSCallback);
            }
        });
    }

    @Override
    public void setMinCallInterval(long minCallInterval) {
        if (rejectIfNotStarted(null)) return;
        final UrsAuthApi ursAuthApi = (LoginModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginId);
        if (ursAuthApi != null) {
            // The interval is applied only when the login proxy exists. This class stores nothing,
            // so a value dropped here is not replayed later.
            ursAuthApi.setMinCallInterval(minCallInterval);
        }
    }

    @Override
    public void setUpAuthConfigs(List<AuthConfig> authConfigs) throws URSException {
        // These setters have no callback, so they report rejection by throwing a URSException with
        // the same code and message used for callbacks. A missing login proxy, by contrast, is
        // ignored without error.
        if (rejectIfNotStarted(null)) throw URSException.create(669010, "SDKInstance is not started");
        final UrsAuthApi ursAuthApi = (LoginModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginId);
        if (ursAuthApi != null) {
            ursAuthApi.setUpAuthConfigs(authConfigs);
        }
    }

    @Override
    public void updateBusinessId(String businessId) throws URSException {
        if (rejectIfNotStarted(null)) throw URSException.create(669010, "SDKInstance is not started");
        // Uses the OnePassLoginApi view of the same login proxy.
        final OnePassLoginApi onePassLoginApi = (LoginModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginId);
        if (onePassLoginApi != null) {
            onePassLoginApi.updateBusinessId(businessId);
        }
    }

    @Override
    public void uploadImmediately() {
        if (rejectIfNotStarted(null)) return;
        // Uses a different service id from the login lookups and writes no cast. The upload is
        // skipped when the uploader proxy is absent.
        final SdkLogUploader logUploader = serviceKeeper.obtainProxyOrNull(ServiceIds.sdkLogId);
        if (logUploader != null) {
            logUploader.uploadImmediately();
        }
    }

    @Override
    public void loginByMail(@NonNull final String mail, @NonNull final String pwd, final boolean autologin, @NonNull final Activity activity, URSCallback<MailAccount> callback, CaptchaListener listener) {
        if (rejectIfNotStarted(callback)) return;
        // Full mail-login overload; the four-argument loginByMail delegates here.
        ModuleAccessor.withLoginModule(serviceKeeper, callback, new NFunc2<LoginModule, URSCallback<MailAccount>>() {
            @Override
            public void call(LoginModule loginModule, URSCallback<MailAccount> mailAccountURSCallback) {
                loginModule.loginByMail(mail, pwd, autologin, activity, mailAccountURSCallback, listener);
            }
        });
    }

    @Deprecated
    public void applyConfig(String inside) {
        if (rejectIfNotStarted(null)) return;
        try {
            // getInitModule returns an AppIdProxyHolder, and only an SDKInitModule instance
            // accepts setAppId. If the holder is any other implementation, the value is silently
            // discarded and the call is a no-op.
            AppIdProxyHolder appIdModule = ModuleAccessor.getInitModule(serviceKeeper);
            if (appIdModule instanceof SDKInitModule) {
                ((SDKInitModule) appIdModule).setAppId(inside);
            }
        } catch (URSException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void authLogout(AuthChannel channel) {
        if (rejectIfNotStarted(null)) return;
        // Channel-specific logout. Like the no-argument authLogout, it does nothing when the login
        // proxy is absent.
        final UrsAuthApi ursAuthApi = (LoginModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginId);
        if (ursAuthApi != null) {
            ursAuthApi.authLogout(channel);
        }
    }

    @Override
    public void onActivityResult(@NonNull AuthChannel channel, int requestCode, int resultCode, Intent data) {
        if (rejectIfNotStarted(null)) return;
        final UrsAuthApi ursAuthApi = (LoginModule) serviceKeeper.obtainProxyOrNull(ServiceIds.loginId);
        // Channel-specific variant of onActivityResult, with the same drop-on-missing behaviour.
        if (ursAuthApi != null) {
            ursAuthApi.onActivityResult(channel, requestCode, resultCode, data);
        }
    }

}
