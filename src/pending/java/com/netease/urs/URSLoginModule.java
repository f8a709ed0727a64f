/*
 * Acts as the login module of a modular SDK. At launch it builds one HTTP configuration with a
 * chain of interceptors, creates ten request managers on top of it, binds the OAuth manager in
 * AuthManagers, and registers an observable service that carries the current LoginResult. Most
 * public methods wrap the caller's URSCallback in an ObservableLoginCallback, often overriding
 * success and error to report a named event through ErrorLogBuilder, and then delegate to one
 * manager. The OAuth calls and fetchTransformedData pass the callback through unwrapped.
 * LoginResult values published on the service are mirrored into SpUtils storage by a subscriber,
 * and getLoginResult reads that storage back when nothing is held in memory. onPreModuleLaunch
 * must run before any other method, and onPreModuleShutdown undoes the binding and the service
 * registration.
 */
package com.netease.urs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.modular.AbstractSDKModule;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.android.extension.modular.SDKModule;
import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.IServiceTick;
import com.netease.android.extension.servicekeeper.service.observable.DefaultObservableService;
import com.netease.android.extension.servicekeeper.service.observable.IObservableService;
import com.netease.android.extension.servicekeeper.service.observable.subscriber.DefaultServiceSubscriber;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;
import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.constants.SpKey;
import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;
import com.netease.urs.ext.http.RequestExecutor;
import com.netease.urs.model.CheckTokenResult;
import com.netease.urs.model.LoginResult;
import com.netease.urs.model.MailAccount;
import com.netease.urs.model.OAuthToken;
import com.netease.urs.model.PhoneAccountCheckResult;
import com.netease.urs.model.ReceiveSMSResult;
import com.netease.urs.model.Token2Ticket;
import com.netease.urs.model.URSConfig;
import com.netease.urs.model.URSPhoneAccount;
import com.netease.urs.model.URSPhoneNumber;
import com.netease.urs.modules.login.auth.AuthChannel;
import com.netease.urs.modules.login.auth.AuthConfig;
import com.netease.urs.modules.login.auth.AuthManagers;
import com.netease.urs.modules.login.manager.onepass.OperatorType;
import com.netease.urs.utils.LogcatUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Typed on URSConfig, so chain.config() and sdkConfig in the lifecycle hooks below are URSConfig
 * instances; serviceUniqueId ties this instance to the LoginModule interface it implements.
 */
public class URSLoginModule extends AbstractSDKModule<URSConfig> implements LoginModule {

    /**
     * Captured from getServiceKeeperMaster() in onPreModuleLaunch. Every report call in the
     * callbacks reads this field, whereas the wrapper constructions and the subscriber call
     * getServiceKeeperMaster() again each time.
     */
    private IServiceKeeperMaster serviceKeeper;

    /**
     * In-memory copy of the current login state. It is null until the subscriber receives a value
     * or getLoginResult loads it from SpUtils storage; after that, getLoginResult returns this
     * object without rereading storage.
     */
    private LoginResult loginResult;
    /**
     * Observable service keyed by ServiceIds.loginResultId. It is registered in onPreModuleLaunch
     * and unregistered in onPreModuleShutdown, and logout looks it up again by that id to publish
     * an empty LoginResult.
     */
    private final DefaultObservableService<LoginResult> loginResultService
            = new DefaultObservableService<>(ServiceIds.loginResultId);


    /**
     * These managers are created only in onPreModuleLaunch. Each public method dereferences one of
     * them, so a call made before launch throws NullPointerException.
     */
    private MailLoginController mailLoginManager;
    private PhonePwdLogin phoneLoginManager;
    private SmsLogin upSmsManager;
    private OnePassLogin onePassManager;
    private TokenService tokenManager;
    private LogoutService logoutManager;
    private PhoneRegister registerManager;
    private OAuthManager oauthManager;
    private QrCodeLogin qrCodeManager;
    private TransformedDataFetcher webLoginManager;

    /**
     * Builds the state the other methods depend on: the shared HTTP configuration, the ten
     * managers, the OAuth binding, and the LoginResult service with its subscriber. The base class
     * hook runs first, before any of this state is created.
     */
    @Override
    protected void onPreModuleLaunch(SDKLaunchMode launchMode,
                                     @NonNull SDKModule.Chain<URSConfig> chain) throws Exception {
        super.onPreModuleLaunch(launchMode, chain);
        LogcatUtils.i("LoginModule onPreModuleLaunch");
        // Stored before anything else is built, because the thread-pool lookup, each interceptor
        // and each manager take this master as an argument.
        this.serviceKeeper = getServiceKeeperMaster();

        // Executor obtained through the master; the HttpConfig2 below is constructed over it.
        RequestExecutor module = ModuleAccessor.getThreadPool(serviceKeeper);
        // Interceptors are added in this order to one configuration object. That single httpConfig
        // is then passed to each of the ten managers, so they all hold the same interceptor list
        // and executor.
        HttpConfig2 httpConfig = new HttpConfig2(module)
                .addInterceptor(new CalculationVerificationInterceptor(serviceKeeper))
                .addInterceptor(new DeviceCheckInterceptor(serviceKeeper))
                .addInterceptor(new SignatureInterceptor(serviceKeeper))
                .addInterceptor(new LogFailureHandler(serviceKeeper))
                .addInterceptor(new DeviceIdReportInterceptor(serviceKeeper))
                .addInterceptor(new RetryInterceptor(serviceKeeper));

        // Mail, phone-password and SMS managers need only the shared configuration and the master.
        mailLoginManager = new MailLoginController(httpConfig, serviceKeeper);
        phoneLoginManager = new PhonePwdLogin(httpConfig, serviceKeeper);
        upSmsManager = new SmsLogin(httpConfig, serviceKeeper);

        // The URSConfig supplies the business id for one-pass login here and, below, the product
        // id and the full config for OAuth.
        URSConfig ursConfig = chain.config();
        // The business id set here can be replaced later through updateBusinessId, which calls
        // setBusinessId on this same manager.
        onePassManager = new OnePassLogin(httpConfig, serviceKeeper, ursConfig.getyBusinessId());

        // The token manager serves checkToken, getMobileSecureCenterUrl, getWebLoginUrl and
        // requestTicketByToken; the logout manager serves logout.
        tokenManager = new TokenService(httpConfig, serviceKeeper);
        logoutManager = new LogoutService(httpConfig, serviceKeeper);

        registerManager = new PhoneRegister(httpConfig, serviceKeeper);
        // Unlike the other managers, the OAuth manager also receives the application context and
        // the whole URSConfig.
        oauthManager = new OAuthManager(AbstractSDKInstance.APPLICATION_CONTEXT, httpConfig, serviceKeeper, chain.config());
        // Binds oauthManager in the AuthManagers singleton under the product id.
        // onPreModuleShutdown removes it with unBindManager using getProductId again, so both
        // calls must see the same id for the binding to be removed.
        AuthManagers.INSTANCE.bindManager(ursConfig.getProductId(), oauthManager);

        // The QR-code manager handles both the plain and the ForMail check and login calls, which
        // it tells apart by a boolean flag.
        qrCodeManager = new QrCodeLogin(httpConfig, serviceKeeper);
        webLoginManager = new TransformedDataFetcher(httpConfig, serviceKeeper);

        // Registration comes before subscribing, so by the time the subscriber is attached, the
        // service can already be found by id through the master, as logout does.
        serviceKeeper.register(loginResultService);
        loginResultService.subscribe(new DefaultServiceSubscriber<LoginResult>() {
            @Override
            public void onReceive(LoginResult param) {
                // A null value is replaced by a fresh LoginResult, so neither the field nor the
                // storage writes below ever dereference null.
                URSLoginModule.this.loginResult = param == null ? new LoginResult() : param;

                IServiceKeeperMaster master = getServiceKeeperMaster();
                // 刷新 LoginResult 数据的同时，更新缓存
                SpUtils.putString(master, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.USERNAME, loginResult.getUsername());
                SpUtils.putString(master, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.ALIASUSER, loginResult.getAliasuser());
                SpUtils.putString(master, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.TOKEN, loginResult.getToken());
                // HAS_PASSWORD is stored as the string "1" for true and "0" for false.
                // getLoginResult decodes it by comparing with "1", so a missing or different value
                // reads back as false.
                SpUtils.putString(master, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.HAS_PASSWORD, loginResult.hasPassword() ? "1" : "0");
            }
        });
    }

    /**
     * Reverses part of the launch work: it removes the OAuth binding under the product id and
     * unregisters the LoginResult service from the master. The manager fields and the cached
     * loginResult are left as they are.
     */
    @Override
    protected void onPreModuleShutdown(SDKLaunchMode launchMode,
                                       @NonNull SDKModule.Chain<URSConfig> chain) throws Exception {
        super.onPreModuleShutdown(launchMode, chain);
        AuthManagers.INSTANCE.unBindManager(chain.config().getProductId());

        getServiceKeeperMaster().unregister(loginResultService);
    }

    /**
     * Delegates without wrapping; like every method here, it relies on onPreModuleLaunch having
     * created onePassManager.
     */
    @Override
    public OperatorType getOperatorType(Context context) {
        return onePassManager.getOperatorType(context);
    }

    /**
     * Id under which the module framework exposes this instance as a LoginModule proxy service.
     */
    @Override
    protected ProxyServiceUniqueId<LoginModule> serviceUniqueId() {
        return ServiceIds.loginId;
    }

    /**
     * Both prefetch methods only wrap the callback with its result type and hand it to the
     * one-pass manager; neither reports an event.
     */
    @Override
    public void prefetchPhoneNumbers(URSCallback<URSPhoneNumber> callback) {
        ObservableLoginCallback<URSPhoneNumber> wrapped =
                new ObservableLoginCallback<>(this.getServiceKeeperMaster(), callback, URSPhoneNumber.class);
        onePassManager.prefetchPhoneNumber(wrapped);
    }

    @Override
    public void requestPhoneNum(URSCallback<String> callback) {
        ObservableLoginCallback<String> wrapped =
                new ObservableLoginCallback<>(this.getServiceKeeperMaster(), callback, String.class);
        onePassManager.prefetchMaskedPhone(wrapped);
    }

    /**
     * Returns the one-pass manager's own answer directly, with no callback and no report.
     */
    @Override
    public boolean isPreLoginResultValid() {
        return onePassManager.isPrefetchValid();
    }

    @Override
    public void loginByOnePass(URSCallback<URSPhoneAccount> callback) {
        // Shows the wrap-and-report pattern used by most methods below. Each override calls super
        // first, so the wrapper handles the result, and then reports LOGIN_SUCCEED or LOGIN_FAILED
        // tagged with this login type.
        ObservableLoginCallback<URSPhoneAccount> wrapped = new ObservableLoginCallback<URSPhoneAccount>(this.getServiceKeeperMaster(), callback, URSPhoneAccount.class) {
            @Override
            public void onSuccess(int statusCode, URSPhoneAccount result) {
                super.onSuccess(statusCode, result);
                ErrorLogBuilder.create("LOGIN_SUCCEED")
                        .setLoginType2("YdOnePass")
                        .setResult(result)
                        .report(serviceKeeper);
            }

            @Override
            public void onError(@NonNull URSException exception) {
                super.onError(exception);
                ErrorLogBuilder.create("LOGIN_FAILED")
                        .setLoginType2("YdOnePass")
                        .setUrsException(exception)
                        .report(serviceKeeper);
            }
        };
        onePassManager.authorizeOnePass(wrapped);
    }

    /**
     * Configs go to the same OAuth manager that is bound in AuthManagers; any URSException it
     * throws propagates to the caller.
     */
    @Override
    public void setUpAuthConfigs(List<AuthConfig> configs) throws URSException {
        oauthManager.addAuthConfigs(configs);
    }

    /**
     * Overrides the business id that was taken from URSConfig at launch; a URSException from the
     * manager propagates.
     */
    @Override
    public void updateBusinessId(String businessId) throws URSException {
        onePassManager.setBusinessId(businessId);
    }

    /**
     * Sets the OAuth manager's minimum interval between auth calls; the value is passed through
     * unchanged.
     */
    @Override
    public void setMinCallInterval(long millis) {
        oauthManager.setAuthInterval(millis);
    }

    /**
     * The four third-party OAuth logins hand the caller's callback straight to oauthManager, with
     * no ObservableLoginCallback wrapper and no event report. The auto varargs are forwarded
     * unchanged, so they may be empty.
     */
    @Override
    public void loginByAliPayOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... auto) {
        oauthManager.loginByAlipay(activity, callback, auto);
    }

    /**
     * Releases a single channel; the no-argument overload below calls releaseAuthorizers instead.
     */
    @Override
    public void authLogout(AuthChannel channel) {
        oauthManager.releaseChannel(channel);
    }

    @Override
    public void authLogout() {
        oauthManager.releaseAuthorizers();
    }

    /**
     * Routes an activity result to a named channel through dispatchActivityResult. The overload at
     * the end of the class passes results on without a channel.
     */
    @Override
    public void onActivityResult(@NonNull AuthChannel channel, int requestCode, int resultCode, Intent data) {
        oauthManager.dispatchActivityResult(channel, requestCode, resultCode, data);
    }

    @Override
    public void loginByWechatOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... auto) {
        oauthManager.loginByWeixin(activity, callback, auto);
    }

    @Override
    public void loginByQQOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... auto) {
        oauthManager.loginByQQ(activity, callback, auto);
    }

    @Override
    public void loginByWeiboOauth(@NonNull Activity activity, URSCallback<OAuthToken> callback, String... auto) {
        oauthManager.loginBySinaWeibo(activity, callback, auto);
    }

    /**
     * The activity is passed to the manager inside a WeakReference, so this request does not keep
     * it strongly reachable; captchaListener is forwarded for the captcha step.
     */
    @Override
    public void loginByMail(@NonNull String mailAddress,
                            @NonNull String password,
                            boolean isMD5,
                            @NonNull Activity activity,
                            URSCallback<MailAccount> callback,
                            CaptchaListener captchaListener) {
        ObservableLoginCallback<MailAccount> wrapped = new ObservableLoginCallback<MailAccount>(this.getServiceKeeperMaster(), callback, MailAccount.class) {
            @Override
            public void onSuccess(int statusCode, MailAccount result) {
                super.onSuccess(statusCode, result);
                ErrorLogBuilder.create("LOGIN_SUCCEED")
                        .setLoginType2("EmailPwd")
                        .setResult(result)
                        .report(serviceKeeper);
            }

            @Override
            public void onError(@NonNull URSException exception) {
                // In this flow the failure report is sent before super.onError, unlike the
                // one-pass flow. It also records the mail address and the isMD5 flag along with
                // the exception.
                ErrorLogBuilder.create("LOGIN_FAILED")
                        .setLoginType2("EmailPwd")
                        .setSsn2(mailAddress)
                        .putParam("isMD5", isMD5)
                        .setUrsException(exception)
                        .report(serviceKeeper);
                super.onError(exception);
            }
        };
        // Because of the WeakReference, get() can return null if the activity is collected while
        // the request is in flight.
        mailLoginManager.login(mailAddress, password, isMD5, new WeakReference<>(activity), wrapped, captchaListener);
    }

    /**
     * Both mail second-step methods go through requestSecondaryCertification. The up-SMS form
     * passes isUpSms true with a null vcode; the SMS form passes false with the code the user
     * entered.
     */
    @Override
    public void loginMailByUpSMS(@NonNull String ticket, URSCallback<Object> callback) {
        requestSecondaryCertification(ticket, true, null, callback);
    }

    @Override
    public void loginMailBySMS(@NonNull String ticket, @NonNull String vcode, URSCallback<Object> callback) {
        requestSecondaryCertification(ticket, false, vcode, callback);
    }

    @Override
    public void loginByPhoneNum(@NonNull String phoneNum,
                                @NonNull String password,
                                boolean isMD5,
                                @NonNull Activity activity,
                                URSCallback<URSPhoneAccount> callback,
                                CaptchaListener captchaListener) {
        // Phone-password login mirrors loginByMail: it uses a weak activity reference and forwards
        // the captcha listener.
        ObservableLoginCallback<URSPhoneAccount> wrapped =
                new ObservableLoginCallback<URSPhoneAccount>(this.getServiceKeeperMaster(), callback, URSPhoneAccount.class) {
                    @Override
                    public void onSuccess(int statusCode, URSPhoneAccount result) {
                        super.onSuccess(statusCode, result);
                        ErrorLogBuilder.create("LOGIN_SUCCEED")
                                .setLoginType2("PhonePwd")
                                .setResult(result)
                                .report(serviceKeeper);
                    }

                    @Override
                    public void onError(@NonNull URSException exception) {
                        // The failure report is sent before super.onError and carries the phone
                        // number and isMD5; the success report carries the result.
                        ErrorLogBuilder.create("LOGIN_FAILED")
                                .setLoginType2("PhonePwd")
                                .setSsn2(phoneNum)
                                .putParam("isMD5", isMD5)
                                .setUrsException(exception)
                                .report(serviceKeeper);
                        super.onError(exception);
                    }
                };
        phoneLoginManager.loginWithPhonePwd(phoneNum, password, isMD5, new WeakReference<>(activity), wrapped, captchaListener);
    }

    @Override
    public void loginBySMS(@NonNull String phoneNum, @NonNull String smsCode, URSCallback<URSPhoneAccount> callback) {
        // SMS-code login records checkUpSms false on failure. That separates it from loginByUpSMS,
        // whose failure report records checkUpSms true.
        ObservableLoginCallback<URSPhoneAccount> wrapped =
                new ObservableLoginCallback<URSPhoneAccount>(this.getServiceKeeperMaster(), callback, URSPhoneAccount.class) {
                    @Override
                    public void onSuccess(int statusCode, URSPhoneAccount result) {
                        super.onSuccess(statusCode, result);
                        ErrorLogBuilder.create("LOGIN_SUCCEED")
                                .setLoginType2("PhoneSMS")
                                .setSsn2(phoneNum)
                                .setResult(result)
                                .report(serviceKeeper);
                    }

                    @Override
                    public void onError(@NonNull URSException exception) {
                        super.onError(exception);
                        ErrorLogBuilder.create("LOGIN_FAILED")
                                .setLoginType2("PhoneSMS")
                                .setSsn2(phoneNum)
                                .setUrsException(exception)
                                .putParam("checkUpSms", false)
                                .report(serviceKeeper);
                    }
                };
        upSmsManager.loginWithSms(phoneNum, smsCode, wrapped);
    }

    @Override
    public void loginByUpSMS(@NonNull String phoneNum, URSCallback<URSPhoneAccount> callback) {
        // Checks the up-SMS state for this number on the same upSmsManager whose up message
        // receiveSMSCode stores. Its reports use UP_SMS_CHECK_* event names rather than LOGIN_*.
        ObservableLoginCallback<URSPhoneAccount> wrapped =
                new ObservableLoginCallback<URSPhoneAccount>(this.getServiceKeeperMaster(), callback, URSPhoneAccount.class) {
                    @Override
                    public void onSuccess(int statusCode, URSPhoneAccount result) {
                        super.onSuccess(statusCode, result);
                        ErrorLogBuilder.create("UP_SMS_CHECK_SUCCESS")
                                .setSsn2(phoneNum)
                                .report(serviceKeeper);
                    }

                    @Override
                    public void onError(@NonNull URSException exception) {
                        super.onError(exception);
                        ErrorLogBuilder.create("UP_SMS_CHECK_FAILED")
                                .setSsn2(phoneNum)
                                .putParam("checkUpSms", true)
                                .setUrsException(exception)
                                .report(serviceKeeper);
                    }
                };
        upSmsManager.checkUpSms(phoneNum, wrapped);
    }

    @Override
    public void checkToken(@NonNull String token, URSCallback<CheckTokenResult> callback) {
        // Token check: the success report includes the CheckTokenResult, and the failure report
        // includes the exception.
        ObservableLoginCallback<CheckTokenResult> wrapped =
                new ObservableLoginCallback<CheckTokenResult>(this.getServiceKeeperMaster(), callback, CheckTokenResult.class) {
                    @Override
                    public void onSuccess(int statusCode, CheckTokenResult result) {
                        super.onSuccess(statusCode, result);
                        ErrorLogBuilder.create("CHECK_TOKEN_SUCCESS")
                                .setResult(result)
                                .report(serviceKeeper);
                    }

                    @Override
                    public void onError(@NonNull URSException exception) {
                        super.onError(exception);
                        ErrorLogBuilder.create("CHECK_TOKEN_FAILED")
                                .setUrsException(exception)
                                .report(serviceKeeper);
                    }
                };
        tokenManager.checkToken(token, wrapped);
    }

    @Override
    public void getMobileSecureCenterUrl(String token, String redirectUrl, URSCallback<String> callback) {
        // Forwards token and redirectUrl to getWelcomeUrl. The String result goes through the
        // wrapper without any report.
        ObservableLoginCallback<String> wrapped =
                new ObservableLoginCallback<>(this.getServiceKeeperMaster(), callback, String.class);
        tokenManager.getWelcomeUrl(token, redirectUrl, wrapped);
    }

    @Override
    public void getWebLoginUrl(@NonNull String targetProductId, @Nullable String redirectUrl, @Nullable String ursDomain, @Nullable String clientIdentifyParam, URSCallback<Token2Ticket> callback) {
        // Only targetProductId is required. The three nullable values are passed to
        // loginWithRedirect unchanged, and no event is reported.
        ObservableLoginCallback<Token2Ticket> wrapped =
                new ObservableLoginCallback<>(this.getServiceKeeperMaster(), callback, Token2Ticket.class);
        tokenManager.loginWithRedirect(targetProductId, redirectUrl, ursDomain, clientIdentifyParam, wrapped);
    }

    @Override
    public void logout(String url, URSCallback<Object> callback) {
        // The stored login state is reset only on success. On error, the cached LoginResult and
        // the SpUtils entries stay as they were.
        ObservableLoginCallback<Object> wrapped =
                new ObservableLoginCallback<Object>(this.getServiceKeeperMaster(), callback, Object.class) {
                    @Override
                    public void onSuccess(int code, Object data) {
                        // 登出之后，更新登录信息
                        IServiceTick service = serviceKeeper.obtainServiceOrNull(ServiceIds.loginResultId);
                        // obtainServiceOrNull may return null, and instanceof is false for null,
                        // so the publish is skipped when no observable service is found under the
                        // id. When it does run, the subscriber replaces loginResult and rewrites
                        // the four stored keys from the empty object.
                        if (service instanceof IObservableService) {
                            ((IObservableService<LoginResult>) service).send(new LoginResult());
                        }
                        // The report and super.onSuccess come after the publish, so the reset has
                        // already been sent when the wrapper handles success.
                        ErrorLogBuilder.create("LOGOUT_SUCCESS")
                                .report(serviceKeeper);
                        super.onSuccess(code, data);
                    }

                    @Override
                    public void onError(@NonNull URSException exception) {
                        super.onError(exception);
                        ErrorLogBuilder.create("LOGOUT_FAILED")
                                .setUrsException(exception)
                                .report(serviceKeeper);
                    }
                };
        logoutManager.logout(url, wrapped);
    }

    @Override
    public void requestTicketByToken(@NonNull String token, URSCallback<Token2Ticket> callback) {
        // Exchanges a token for a ticket and reports it as a LOGIN_* event with login type
        // Token2Ticket.
        ObservableLoginCallback<Token2Ticket> wrapped =
                new ObservableLoginCallback<Token2Ticket>(this.getServiceKeeperMaster(), callback, Token2Ticket.class) {
                    @Override
                    public void onSuccess(int statusCode, Token2Ticket result) {
                        super.onSuccess(statusCode, result);
                        ErrorLogBuilder.create("LOGIN_SUCCEED")
                                .setLoginType2("Token2Ticket")
                                .setResult(result)
                                .report(serviceKeeper);
                    }

                    @Override
                    public void onError(@NonNull URSException exception) {
                        super.onError(exception);
                        ErrorLogBuilder.create("LOGIN_FAILED")
                                .setLoginType2("Token2Ticket")
                                .setUrsException(exception)
                                .report(serviceKeeper);
                    }
                };
        tokenManager.exchangeForTicket(token, wrapped);
    }

    @Override
    public void registerPhoneAccountByUpSMS(@NonNull String phoneNum,
                                            String openIdToken,
                                            URSCallback<URSPhoneAccount> callback) {
        // openIdToken is not marked NonNull and is forwarded as is. Failures are tagged checkUpSms
        // true here and false in the SMS-code registration below.
        ObservableLoginCallback<URSPhoneAccount> wrapped =
                new ObservableLoginCallback<URSPhoneAccount>(this.getServiceKeeperMaster(), callback, URSPhoneAccount.class) {
                    @Override
                    public void onSuccess(int statusCode, URSPhoneAccount result) {
                        super.onSuccess(statusCode, result);
                        ErrorLogBuilder.create("LOGIN_SUCCEED")
                                .setLoginType2("PhoneRegister")
                                .setSsn2(phoneNum)
                                .setResult(result)
                                .report(serviceKeeper);
                    }

                    @Override
                    public void onError(@NonNull URSException exception) {
                        super.onError(exception);
                        ErrorLogBuilder.create("LOGIN_FAILED")
                                .setLoginType2("PhoneRegister")
                                .setSsn2(phoneNum)
                                .putParam("checkUpSms", true)
                                .setUrsException(exception)
                                .report(serviceKeeper);
                    }
                };
        registerManager.registerByUpMsg(phoneNum, openIdToken, wrapped);
    }

    @Override
    public void registerPhoneAccountBySMS(@NonNull String phoneNum,
                                          @NonNull String smsCode,
                                          String token,
                                          URSCallback<URSPhoneAccount> callback) {
        // Registration with an SMS code; token is forwarded unchecked alongside the phone number
        // and code.
        ObservableLoginCallback<URSPhoneAccount> wrapped =
                new ObservableLoginCallback<URSPhoneAccount>(this.getServiceKeeperMaster(), callback, URSPhoneAccount.class) {
                    @Override
                    public void onSuccess(int statusCode, URSPhoneAccount result) {
                        super.onSuccess(statusCode, result);
                        ErrorLogBuilder.create("LOGIN_SUCCEED")
                                .setLoginType2("PhoneRegister")
                                .setSsn2(phoneNum)
                                .setResult(result)
                                .report(serviceKeeper);
                    }

                    @Override
                    public void onError(@NonNull URSException exception) {
                        super.onError(exception);
                        ErrorLogBuilder.create("LOGIN_FAILED")
                                .setLoginType2("PhoneRegister")
                                .setSsn2(phoneNum)
                                .putParam("checkUpSms", false)
                                .setUrsException(exception)
                                .report(serviceKeeper);
                    }
                };
        registerManager.registerWithSms(phoneNum, smsCode, token, wrapped);
    }

    @Override
    public LoginResult getLoginResult() {
        // Only the null case reads storage. Once set, the field changes only through the
        // subscriber, so later storage edits made elsewhere are not picked up here.
        if (loginResult == null) {
            IServiceKeeperMaster master = this.getServiceKeeperMaster();

            // The field is assigned before the setters run, so it is non-null from this point on.
            // Example: a stored HAS_PASSWORD of "1" gives hasPassword true, while "0" or a missing
            // entry gives false.
            loginResult = new LoginResult();
            loginResult.setToken(SpUtils.getString(master, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.TOKEN));
            loginResult.setUsername(SpUtils.getString(master, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.USERNAME));
            loginResult.setAliasuser(SpUtils.getString(master, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.ALIASUSER));
            loginResult.setHasPassword("1".equals(SpUtils.getString(master, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.HAS_PASSWORD)));
        }
        return loginResult;
    }

    @Override
    public void checkPhoneAccountExist(@NonNull String phoneNum, URSCallback<PhoneAccountCheckResult> callback) {
        // Existence check for a phone account; both reports carry the number, and only the failure
        // report carries the exception.
        ObservableLoginCallback<PhoneAccountCheckResult> wrapped =
                new ObservableLoginCallback<PhoneAccountCheckResult>(this.getServiceKeeperMaster(), callback, PhoneAccountCheckResult.class) {
                    @Override
                    public void onSuccess(int statusCode, PhoneAccountCheckResult result) {
                        super.onSuccess(statusCode, result);
                        ErrorLogBuilder.create("CHECK_PHONE_ACCOUNT_SUCCESS")
                                .setSsn2(phoneNum)
                                .report(serviceKeeper);
                    }

                    @Override
                    public void onError(@NonNull URSException exception) {
                        super.onError(exception);
                        ErrorLogBuilder.create("CHECK_PHONE_ACCOUNT_FAILED")
                                .setSsn2(phoneNum)
                                .setUrsException(exception)
                                .report(serviceKeeper);
                    }
                };
        registerManager.checkPhoneAccount(phoneNum, wrapped);
    }

    @Override
    public void receiveSMSCode(@NonNull String phoneNumber, @NonNull Activity activity,
                               URSCallback<ReceiveSMSResult> callback, CaptchaListener captchaListener) {
        ObservableLoginCallback<ReceiveSMSResult> wrapped =
                new ObservableLoginCallback<ReceiveSMSResult>(this.getServiceKeeperMaster(), callback, ReceiveSMSResult.class) {
                    @Override
                    public void onSuccess(int statusCode, ReceiveSMSResult result) {
                        // status 12020 carries an up-SMS message
                        if (statusCode == 12020 && result != null) {
                            // Stored before super.onSuccess, so the up message is already set when
                            // the wrapper passes the result on. Any other status, or a null
                            // result, leaves the previously stored message untouched.
                            upSmsManager.setUpMsg(result.getUpMessage());
                        }
                        super.onSuccess(statusCode, result);
                        // setSmsOriginType2 tags the send path: "1" for this login SMS, "2" for
                        // the mail-check SMS, and "3" for the registration SMS.
                        ErrorLogBuilder.create("SEND_SMS_SUCCESS")
                                .setSsn2(phoneNumber)
                                .setSmsOriginType2("1")
                                .setResult(result)
                                .report(serviceKeeper);
                    }

                    @Override
                    public void onError(@NonNull URSException exception) {
                        super.onError(exception);
                        ErrorLogBuilder.create("SEND_SMS_FAILED")
                                .setSsn2(phoneNumber)
                                .setSmsOriginType2("1")
                                .setUrsException(exception)
                                .report(serviceKeeper);
                    }
                };
        upSmsManager.sendSmsCode(phoneNumber, new WeakReference<>(activity), wrapped, captchaListener);
    }

    @Override
    public void receiveMailCheckSMS(@NonNull String ticket, URSCallback<ReceiveSMSResult> callback) {
        // Sends the check SMS through the mail manager for the given ticket. Its reports carry no
        // phone number, since only the ticket is known here.
        ObservableLoginCallback<ReceiveSMSResult> wrapped =
                new ObservableLoginCallback<ReceiveSMSResult>(this.getServiceKeeperMaster(), callback, ReceiveSMSResult.class) {
                    @Override
                    public void onSuccess(int statusCode, ReceiveSMSResult result) {
                        super.onSuccess(statusCode, result);
                        ErrorLogBuilder.create("SEND_SMS_SUCCESS")
                                .setSmsOriginType2("2")
                                .report(serviceKeeper);
                    }

                    @Override
                    public void onError(@NonNull URSException exception) {
                        super.onError(exception);
                        ErrorLogBuilder.create("SEND_SMS_FAILED")
                                .setSmsOriginType2("2")
                                .setUrsException(exception)
                                .report(serviceKeeper);
                    }
                };
        mailLoginManager.sendSms(ticket, wrapped);
    }

    @Override
    public void receivePhoneAccountRegisterSMSCode(@NonNull String phoneNumber, @NonNull Activity activity,
                                                   URSCallback<ReceiveSMSResult> callback, CaptchaListener listener) {
        ObservableLoginCallback<ReceiveSMSResult> wrapped =
                new ObservableLoginCallback<ReceiveSMSResult>(this.getServiceKeeperMaster(), callback, ReceiveSMSResult.class) {
                    @Override
                    public void onSuccess(int statusCode, ReceiveSMSResult result) {
                        super.onSuccess(statusCode, result);
                        // status 12020 carries an up-SMS message
                        if (statusCode == 12020 && result != null) {
                            // In this registration variant, the up message goes to registerManager
                            // and is stored after super.onSuccess, so it is set only once the
                            // wrapper has handled the result.
                            registerManager.setUpMsg(result.getUpMessage());
                        }
                        ErrorLogBuilder.create("SEND_SMS_SUCCESS")
                                .setSmsOriginType2("3")
                                .setSsn2(phoneNumber)
                                .report(serviceKeeper);
                    }

                    @Override
                    public void onError(@NonNull URSException exception) {
                        super.onError(exception);
                        ErrorLogBuilder.create("SEND_SMS_FAILED")
                                .setSmsOriginType2("3")
                                .setSsn2(phoneNumber)
                                .setUrsException(exception)
                                .report(serviceKeeper);
                    }
                };
        registerManager.sendSms(phoneNumber, new WeakReference<>(activity), wrapped, listener);
    }

    @Override
    public void checkQRCode(@NonNull String type, @NonNull String token, URSCallback<LoginResult> callback) {
        // The four QR-code methods differ only in the boolean passed first to the manager (false
        // here, true in the ForMail variants) and in whether they check or log in. type is also
        // copied into the report parameters.
        ObservableLoginCallback<LoginResult> wrapped =
                new ObservableLoginCallback<LoginResult>(this.getServiceKeeperMaster(), callback, LoginResult.class) {
                    @Override
                    public void onSuccess(int statusCode, LoginResult result) {
                        super.onSuccess(statusCode, result);
                        ErrorLogBuilder.create("CHECK_QRCODE_SUCCESS")
                                .putParam("isForMail", false)
                                .putParam("qrCode", type)
                                .report(serviceKeeper);
                    }

                    @Override
                    public void onError(@NonNull URSException exception) {
                        super.onError(exception);
                        ErrorLogBuilder.create("CHECK_QRCODE_FAILED")
                                .setUrsException(exception)
                                .putParam("isForMail", false)
                                .putParam("qrCode", type)
                                .report(serviceKeeper);
                    }
                };
        qrCodeManager.checkQrCode(false, type, token, wrapped);
    }

    @Override
    public void checkQRCodeForMail(@NonNull String type, @NonNull String token, URSCallback<LoginResult> callback) {
        ObservableLoginCallback<LoginResult> wrapped =
                new ObservableLoginCallback<LoginResult>(this.getServiceKeeperMaster(), callback, LoginResult.class) {
                    @Override
                    public void onSuccess(int statusCode, LoginResult result) {
                        super.onSuccess(statusCode, result);
                        ErrorLogBuilder.create("CHECK_QRCODE_SUCCESS")
                                .putParam("isForMail", true)
                                .putParam("scanResult", type)
                                .report(serviceKeeper);
                    }

                    @Override
                    public void onError(@NonNull URSException exception) {
                        super.onError(exception);
                        ErrorLogBuilder.create("CHECK_QRCODE_FAILED")
                                .setUrsException(exception)
                                .putParam("isForMail", true)
                                .putParam("scanResult", type)
                                .report(serviceKeeper);
                    }
                };
        qrCodeManager.checkQrCode(true, type, token, wrapped);
    }

    @Override
    public void loginByQRCode(@NonNull String type, @NonNull String token, URSCallback<LoginResult> callback) {
        // A QR-code login reports as LOGIN_* with login type ScanQRCode, while the check methods
        // use CHECK_QRCODE_* events.
        ObservableLoginCallback<LoginResult> wrapped =
                new ObservableLoginCallback<LoginResult>(this.getServiceKeeperMaster(), callback, LoginResult.class) {
                    @Override
                    public void onSuccess(int statusCode, LoginResult result) {
                        super.onSuccess(statusCode, result);
                        ErrorLogBuilder.create("LOGIN_SUCCEED")
                                .setLoginType2("ScanQRCode")
                                .putParam("isForMail", false)
                                .putParam("scanResult", type)
                                .setResult(result)
                                .report(serviceKeeper);
                    }

                    @Override
                    public void onError(@NonNull URSException exception) {
                        super.onError(exception);
                        ErrorLogBuilder.create("LOGIN_FAILED")
                                .setLoginType2("ScanQRCode")
                                .setUrsException(exception)
                                .putParam("isForMail", false)
                                .putParam("scanResult", type)
                                .report(serviceKeeper);
                    }
                };
        qrCodeManager.loginByQrCode(false, type, token, wrapped);
    }

    @Override
    public void loginByQRCodeForMail(@NonNull String type, @NonNull String token, URSCallback<LoginResult> callback) {
        ObservableLoginCallback<LoginResult> wrapped =
                new ObservableLoginCallback<LoginResult>(this.getServiceKeeperMaster(), callback, LoginResult.class) {
                    @Override
                    public void onSuccess(int statusCode, LoginResult result) {
                        super.onSuccess(statusCode, result);
                        ErrorLogBuilder.create("LOGIN_SUCCEED")
                                .setLoginType2("ScanQRCode")
                                .putParam("isForMail", true)
                                .putParam("scanResult", type)
                                .setResult(result)
                                .report(serviceKeeper);
                    }

                    @Override
                    public void onError(@NonNull URSException exception) {
                        super.onError(exception);
                        ErrorLogBuilder.create("LOGIN_FAILED")
                                .setLoginType2("ScanQRCode")
                                .setUrsException(exception)
                                .putParam("isForMail", true)
                                .putParam("scanResult", type)
                                .report(serviceKeeper);
                    }
                };
        qrCodeManager.loginByQrCode(true, type, token, wrapped);
    }

    @Override
    public void fetchTransformedData(@NonNull HashMap<String, String> params, @NonNull String targetCookieDomain,
                                     URSCallback<HashMap<String, String>> callback) {
        // Passes the caller's callback directly, with no ObservableLoginCallback wrapper and no
        // report.
        webLoginManager.fetchTransformedData(params, targetCookieDomain, callback);
    }

    /**
     * Shared by loginMailByUpSMS and loginMailBySMS; vcode is null in the up-SMS case. The failure
     * report records which path was taken through checkUpSms, and the success report carries no
     * parameters.
     */
    private void requestSecondaryCertification(String ticket, boolean isUpSms, String vcode, URSCallback<Object> callback) {
        ObservableLoginCallback<Object> wrapped = new ObservableLoginCallback<Object>(this.getServiceKeeperMaster(), callback, Object.class) {
            @Override
            public void onSuccess(int statusCode, Object result) {
                super.onSuccess(statusCode, result);
                ErrorLogBuilder.create("SECONDARY_CERTIFICATION_SUCCESS")
                        .report(serviceKeeper);
            }

            @Override
            public void onError(@NonNull URSException exception) {
                super.onError(exception);
                ErrorLogBuilder.create("SECONDARY_CERTIFICATION_FAILED")
                        .putParam("checkUpSms", isUpSms)
                        .setUrsException(exception)
                        .report(serviceKeeper);
            }
        };
        mailLoginManager.verifySecondary(ticket, isUpSms, vcode, wrapped);
    }

    /**
     * Runs the base onSDKStart, then calls pause() on each manager listed below, one after
     * another.
     */
    @Override
    public void onSDKStart(SDKLaunchMode launchMode, @NonNull URSConfig sdkConfig) throws Exception {
        super.onSDKStart(launchMode, sdkConfig);
        mailLoginManager.pause();
        phoneLoginManager.pause();
        upSmsManager.pause();
        onePassManager.pause();
        tokenManager.pause();
        logoutManager.pause();
        registerManager.pause();
        oauthManager.pause();
        webLoginManager.pause();
    }

    /**
     * Runs the base onSDKStop, then calls resume() on the same list of managers in the same order.
     */
    @Override
    public void onSDKStop(SDKLaunchMode launchMode, @NonNull URSConfig sdkConfig) throws Exception {
        super.onSDKStop(launchMode, sdkConfig);
        mailLoginManager.resume();
        phoneLoginManager.resume();
        upSmsManager.resume();
        onePassManager.resume();
        tokenManager.resume();
        logoutManager.resume();
        registerManager.resume();
        oauthManager.resume();
        webLoginManager.resume();
    }

    /**
     * Overload without a channel: it hands the result to oauthManager.onActivityResult, whereas
     * the channel overload calls dispatchActivityResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        oauthManager.onActivityResult(requestCode, resultCode, data);
    }

}
