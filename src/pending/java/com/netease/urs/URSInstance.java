/*
 * Public SDK entry point: it builds the base SDK instance with a ServiceKeeperController named per
 * product, lists the modules the base runs, and forwards each UrsApi call to a delegate created
 * lazily from the service-keeper master. Lifecycle hooks from the base keep two pieces of state.
 * One is the proxy service registered at launch and removed at shutdown. The other is the
 * sdkStarted flag, set on start and cleared on stop.
 */
package com.netease.urs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.android.extension.modular.SDKModule;
import com.netease.android.extension.modular.base.SDKConfigurationModule;
import com.netease.android.extension.servicekeeper.controller.ServiceKeeperController;
import com.netease.android.extension.servicekeeper.error.SDKServiceKeeperException;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyService;
import com.netease.android.extension.usage.NLazy;
import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.annotation.SDKExport;
import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;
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
import com.netease.urs.modules.calculationverification.CalculationVerificationModule;
import com.netease.urs.modules.login.auth.AuthChannel;
import com.netease.urs.modules.login.auth.AuthConfig;
import com.netease.urs.modules.login.manager.onepass.OperatorType;
import com.netease.urs.modules.networkstatus.NetworkStatusModule;
import com.netease.urs.modules.sdklog.SDKLogModule;
import com.netease.urs.utils.LogcatUtils;

import java.util.HashMap;
import java.util.List;

public class URSInstance extends SdkInstanceBase<URSConfig> implements UrsApi {

    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.6.13";

    /**
     * Built by this factory when first needed, then reused by every forwarding method. The service
     * and the API object it wraps share one master, fetched at that first call rather than at
     * construction.
     */
    private final NLazy<UrsApi> delegate = new NLazy<>(new NFunc0R<UrsApi>() {
        @Override
        public UrsApi call() {
            IServiceKeeperMaster master = getServiceKeeperMaster();
            return new ServiceKeeperUrsService(master, new ServiceKeeperUrsApi(master));
        }
    });

    /**
     * True only between onSDKStart and onSDKStop; it is read by isSDKStarted and is separate from
     * the base running flag read by isStarting.
     */
    private boolean sdkStarted;
    /**
     * Handle from the launch-time registration, kept so shutdown can unregister it. It stays null
     * when registration failed, and shutdown then skips unregistering.
     */
    private ProxyService<?> instanceService;

    public URSInstance(
            @NonNull Context context,
            @NonNull URSConfig config
    ) {
        // The controller name embeds the product id, so a product id of "abc" yields
        // "SKC_NAME_URS_SDK_abc", and instances for different products get distinct names.
        super(
                context,
                config,
                null,
                new ServiceKeeperController(context, "SKC_NAME_URS_SDK_" + config.getProductId())
        );
    }

    /**
     * Logs the supplied app id under its category before applying it. The apply step runs only
     * when the delegate is a ServiceKeeperUrsApi; otherwise the call only reports.
     */
    @Deprecated
    @SDKExport
    private void setTempAppId(String appId) {
        String category = "SET_APPID_BY_BUSINESS";
        ErrorLogBuilder.create(category)
                .putParam("appIdOfBusiness", appId)
                .report(getServiceKeeperMaster());

        // The local name shadows the field; this.delegate.get() may build the delegate here if no
        // API call has done so yet.
        UrsApi delegate = this.delegate.get();
        if (delegate instanceof ServiceKeeperUrsApi) {
            ((ServiceKeeperUrsApi) delegate).applyConfig(appId);
        }
    }

    @Override
    public void authLogout() {
        delegate.get().authLogout();
    }

    @Override
    public void checkPhoneAccountExist(@NonNull String phoneNum, URSCallback<PhoneAccountCheckResult> resultCallback) {
        delegate.get().checkPhoneAccountExist(phoneNum, resultCallback);
    }

    @Override
    public void checkQRCode(@NonNull String uuid, @NonNull String product, URSCallback<LoginResult> resultCallback) {
        delegate.get().checkQRCode(uuid, product, resultCallback);
    }

    @Override
    public void checkQRCodeForMail(@NonNull String uuid, @NonNull String product, URSCallback<LoginResult> resultCallback) {
        delegate.get().checkQRCodeForMail(uuid, product, resultCallback);
    }

    /**
     * Token checking and the other async calls report through the given URSCallback; whether a
     * null callback is allowed is left to the delegate.
     */
    @Override
    public void checkToken(@NonNull String token, URSCallback<CheckTokenResult> resultCallback) {
        delegate.get().checkToken(token, resultCallback);
    }

    @Override
    public void clearAppId() {
        // The report is sent before the delegate clears anything, so it goes out even if clearing
        // then fails.
        ErrorLogBuilder.create("API_CLEAR_APPID")
                .report(getServiceKeeperMaster());
        delegate.get().clearAppId();
    }

    @NonNull
    @Override
    protected SDKConfigurationModule<URSConfig> createConfigurationModule() {
        // The base obtains configuration through this hook; ConfigurationModule is separate from
        // the modules listed in registerModules.
        return new ConfigurationModule();
    }

    @Override
    @Deprecated
    public void ensureInit(URSCallback<String> resultCallback) {
        // Deprecated, but still forwarded unchanged to the delegate.
        delegate.get().ensureInit(resultCallback);
    }

    @Override
    public void fetchTransformedData(@NonNull HashMap<String, String> data, @NonNull String dataChannel, URSCallback<HashMap<String, String>> resultCallback) {
        delegate.get().fetchTransformedData(data, dataChannel, resultCallback);
    }

    @Override
    public String getAppIdFromCache() {
        // Synchronous cache read whose result comes straight from the delegate, with no fallback
        // here.
        return delegate.get().getAppIdFromCache();
    }

    @Override
    public void getDeviceId(URSCallback<String> resultCallback) {
        delegate.get().getDeviceId(resultCallback);
    }

    @Override
    public String getDeviceIdFromCache() {
        return delegate.get().getDeviceIdFromCache();
    }

    @Override
    public LoginResult getLoginResult() {
        return delegate.get().getLoginResult();
    }

    @Override
    public void getMobileSecureCenterUrl(String sceneId, String token, URSCallback<String> resultCallback) {
        delegate.get().getMobileSecureCenterUrl(sceneId, token, resultCallback);
    }

    @Deprecated
    @Override
    public String getOnlyForCompatOldApiKey() {
        return delegate.get().getOnlyForCompatOldApiKey();
    }

    @Override
    public OperatorType getOperatorType(Context context) {
        // Takes a Context per call rather than using the one given to the constructor.
        return delegate.get().getOperatorType(context);
    }

    @Override
    public void getWebLoginUrl(@NonNull String token, @Nullable String ssoType, @Nullable String sceneId, @Nullable String shareToken, URSCallback<Token2Ticket> resultCallback) {
        delegate.get().getWebLoginUrl(token, ssoType, sceneId, shareToken, resultCallback);
    }

    @Override
    public boolean isInited() {
        return delegate.get().isInited();
    }

    @Override
    public boolean isPreLoginResultValid() {
        return delegate.get().isPreLoginResultValid();
    }

    public boolean isSDKStarted() {
        // Reflects only the start and stop hooks below, not launch or shutdown.
        return sdkStarted;
    }

    public boolean isStarting() {
        // Reads the base class's isRunning field directly rather than the local started flag.
        return super.isRunning;
    }

    /**
     * Login scopes arrive as varargs and are passed on as the same array.
     */
    @Override
    public void loginByAliPayOauth(@NonNull Activity activity, URSCallback<OAuthToken> resultCallback, String... loginScopes) {
        delegate.get().loginByAliPayOauth(activity, resultCallback, loginScopes);
    }

    @Override
    public void loginByMail(@NonNull String mailAccount, @NonNull String password, @NonNull Activity activity, URSCallback<MailAccount> resultCallback) {
        delegate.get().loginByMail(mailAccount, password, activity, resultCallback);
    }

    @Override
    public void loginByOnePass(URSCallback<URSPhoneAccount> resultCallback) {
        delegate.get().loginByOnePass(resultCallback);
    }

    public void loginByPhoneNum(@NonNull String phoneNum, @NonNull String code, @NonNull Activity activity, URSCallback<URSPhoneAccount> resultCallback) {
        // Fills rememberAuth with false. The second argument lands in the password parameter of
        // the five-argument overload, which then passes a null captcha listener.
        loginByPhoneNum(phoneNum, code, false, activity, resultCallback);
    }

    @Override
    public void loginByQQOauth(@NonNull Activity activity, URSCallback<OAuthToken> resultCallback, String... loginScopes) {
        delegate.get().loginByQQOauth(activity, resultCallback, loginScopes);
    }

    @Override
    public void loginByQRCode(@NonNull String uuid, @NonNull String product, URSCallback<LoginResult> resultCallback) {
        delegate.get().loginByQRCode(uuid, product, resultCallback);
    }

    @Override
    public void loginByQRCodeForMail(@NonNull String uuid, @NonNull String product, URSCallback<LoginResult> resultCallback) {
        delegate.get().loginByQRCodeForMail(uuid, product, resultCallback);
    }

    @Override
    public void loginBySMS(@NonNull String phoneNum, @NonNull String verifyCode, URSCallback<URSPhoneAccount> resultCallback) {
        delegate.get().loginBySMS(phoneNum, verifyCode, resultCallback);
    }

    @Override
    public void loginByUpSMS(@NonNull String phoneNum, URSCallback<URSPhoneAccount> resultCallback) {
        delegate.get().loginByUpSMS(phoneNum, resultCallback);
    }

    @Override
    public void loginByWechatOauth(@NonNull Activity activity, URSCallback<OAuthToken> resultCallback, String... loginScopes) {
        delegate.get().loginByWechatOauth(activity, resultCallback, loginScopes);
    }

    @Override
    public void loginByWeiboOauth(@NonNull Activity activity, URSCallback<OAuthToken> resultCallback, String... loginScopes) {
        delegate.get().loginByWeiboOauth(activity, resultCallback, loginScopes);
    }

    @Override
    public void loginMailBySMS(@NonNull String mail, @NonNull String code, URSCallback<Object> resultCallback) {
        delegate.get().loginMailBySMS(mail, code, resultCallback);
    }

    @Override
    public void loginMailByUpSMS(@NonNull String mail, URSCallback<Object> resultCallback) {
        delegate.get().loginMailByUpSMS(mail, resultCallback);
    }

    @Override
    public void logout(String type, URSCallback<Object> callback) {
        delegate.get().logout(type, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.get().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSDKLaunch(SDKLaunchMode launchMode) {
        // Base launch runs first; then this instance is exposed as a ProxyService under
        // ServiceIds.basicInstanceId through the master.
        super.onSDKLaunch(launchMode);
        try {
            instanceService = getServiceKeeperMaster().register(
                    new ProxyService<>(ServiceIds.basicInstanceId, URSInstance.this)
            );
        } catch (SDKServiceKeeperException e) {
            // A registration failure is only logged; launch continues and instanceService keeps
            // its previous value.
            LogcatUtils.e("[URSInstance]onSDKLaunch, register SUID__BASIC_SDK_INSTANCE service, error: ", e);
        }
    }

    @Override
    public void onSDKShutdown(SDKLaunchMode launchMode) {
        // Base shutdown runs before unregistering, the reverse of the launch order.
        super.onSDKShutdown(launchMode);
        // Skips the unregister step when the launch-time registration failed or never ran.
        if (instanceService != null) {
            getServiceKeeperMaster().unregister(instanceService);
        }
    }

    @Override
    public void onSDKStart(SDKLaunchMode launchMode) {
        super.onSDKStart(launchMode);
        // Set only after the base start returns, so the flag stays false while it runs or if it
        // throws.
        sdkStarted = true;
    }

    @Override
    public void onSDKStop(SDKLaunchMode launchMode) {
        super.onSDKStop(launchMode);
        // Cleared only after the base stop returns.
        sdkStarted = false;
    }

    @Override
    public void prefetchPhoneNumbers(URSCallback<URSPhoneNumber> callback) {
        delegate.get().prefetchPhoneNumbers(callback);
    }

    @Override
    public void receiveMailCheckSMS(@NonNull String mailAccount, URSCallback<ReceiveSMSResult> callback) {
        delegate.get().receiveMailCheckSMS(mailAccount, callback);
    }

    public void receivePhoneAccountRegisterSMSCode(@NonNull String phoneNum, @NonNull Activity activity, URSCallback<ReceiveSMSResult> resultCallback) {
        // Overload without a captcha listener; null is passed to the four-argument form.
        receivePhoneAccountRegisterSMSCode(phoneNum, activity, resultCallback, null);
    }

    public void receiveSMSCode(@NonNull String phoneNum, @NonNull Activity activity, URSCallback<ReceiveSMSResult> resultCallback) {
        // Likewise passes a null captcha listener.
        receiveSMSCode(phoneNum, activity, resultCallback, null);
    }

    @Override
    public void registerModules(@NonNull List<SDKModule<URSConfig>> modules) {
        // Nine modules are appended in this fixed order to the list the base supplies; any modules
        // already in it stay ahead of them.
        modules.add(new HttpExecutorModule());
        modules.add(new NetworkStatusModule());
        modules.add(new SecurityModule());
        modules.add(new DeviceModule());
        modules.add(new SDKLogModule());
        modules.add(new DataMigrationModule());
        modules.add(new SDKInitModule());
        modules.add(new URSLoginModule());
        modules.add(new CalculationVerificationModule());
    }

    @Override
    public void registerPhoneAccountBySMS(@NonNull String phoneNum, @NonNull String verifyCode, String password, URSCallback<URSPhoneAccount> resultCallback) {
        delegate.get().registerPhoneAccountBySMS(phoneNum, verifyCode, password, resultCallback);
    }

    @Override
    public void registerPhoneAccountByUpSMS(@NonNull String phoneNum, String password, URSCallback<URSPhoneAccount> resultCallback) {
        delegate.get().registerPhoneAccountByUpSMS(phoneNum, password, resultCallback);
    }

    @Override
    public void requestPhoneNum(URSCallback<String> callback) {
        delegate.get().requestPhoneNum(callback);
    }

    @Override
    public void requestTicketByToken(@NonNull String token, URSCallback<Token2Ticket> resultCallback) {
        delegate.get().requestTicketByToken(token, resultCallback);
    }

    @Override
    public void setMinCallInterval(long minCallIntervalMills) {
        // The value is passed through untouched; by the parameter name its unit is milliseconds.
        delegate.get().setMinCallInterval(minCallIntervalMills);
    }

    @Override
    @Deprecated
    public void setUpAuthConfigs(List<AuthConfig> authConfigs) throws URSException {
        // Deprecated; a URSException from the delegate propagates to the caller.
        delegate.get().setUpAuthConfigs(authConfigs);
    }

    @Override
    @Deprecated
    public void updateBusinessId(String businessId) throws URSException {
        // Same contract as setUpAuthConfigs: delegate errors propagate as URSException.
        delegate.get().updateBusinessId(businessId);
    }

    @Override
    public void uploadImmediately() {
        delegate.get().uploadImmediately();
    }

    @Override
    public void authLogout(AuthChannel channel) {
        // Channel-specific variant of authLogout(); each variant reaches its own delegate method.
        delegate.get().authLogout(channel);
    }

    @Override
    public void loginByMail(@NonNull String mailAccount, @NonNull String password, boolean rememberAuth, @NonNull Activity activity, URSCallback<MailAccount> loginResultCallback, CaptchaListener captchaListener) {
        // Unlike the four-argument loginByMail, which forwards to its own delegate method, this
        // form carries rememberAuth and a captcha listener.
        delegate.get().loginByMail(mailAccount, password, rememberAuth, activity, loginResultCallback, captchaListener);
    }

    public void loginByPhoneNum(@NonNull String phoneNum, @NonNull String password, boolean rememberAuth, @NonNull Activity activity, URSCallback<URSPhoneAccount> loginResultCallback) {
        // Supplies a null captcha listener to the six-argument overload.
        loginByPhoneNum(phoneNum, password, rememberAuth, activity, loginResultCallback, null);
    }

    @Override
    public void onActivityResult(@NonNull AuthChannel channel, int requestCode, int resultCode, Intent data) {
        // Channel-aware variant; the untyped onActivityResult above forwards separately.
        delegate.get().onActivityResult(channel, requestCode, resultCode, data);
    }

    @Override
    public void receivePhoneAccountRegisterSMSCode(@NonNull String phoneNum, @NonNull Activity activity, URSCallback<ReceiveSMSResult> resultCallback, CaptchaListener captchaListener) {
        delegate.get().receivePhoneAccountRegisterSMSCode(phoneNum, activity, resultCallback, captchaListener);
    }

    @Override
    public void receiveSMSCode(@NonNull String phoneNum, @NonNull Activity activity, URSCallback<ReceiveSMSResult> resultCallback, CaptchaListener captchaListener) {
        delegate.get().receiveSMSCode(phoneNum, activity, resultCallback, captchaListener);
    }

    @Override
    public void loginByPhoneNum(@NonNull String phoneNum, @NonNull String code, boolean autoMakeSureAutoLogin, @NonNull Activity activity, URSCallback<URSPhoneAccount> resultCallback, CaptchaListener captchaListener) {
        // End of both loginByPhoneNum chains. The flag arrives as autoMakeSureAutoLogin, and the
        // listener may be null.
        delegate.get().loginByPhoneNum(phoneNum, code, autoMakeSureAutoLogin, activity, resultCallback, captchaListener);
    }
}
