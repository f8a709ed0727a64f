/*
 * Wraps the QuickLogin SDK for one-tap phone login. Prefetching clears the stored masked number,
 * waits for module initialisation to supply an appId, configures QuickLogin with a pre-check URL
 * and device data, and then stores the masked number the SDK returns. prefetchPhoneNumber follows
 * this with a server query for the plain number, while prefetchMaskedPhone returns the masked
 * number directly. authorizeOnePass trades the SDK tokens for a server login and sends the masked
 * number stored by the last prefetch, so a prefetch has to come first. The two prefetch methods
 * deliver results on the main thread, and every step reports an event through ErrorLogBuilder.
 */
package com.netease.urs;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.func.NFunc1;
import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.usage.NLazy;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.netease.urs.err.ErrorStyle;
import com.netease.urs.err.URSException;
import com.netease.urs.ext.gson.JsonSyntaxException;
import com.netease.urs.ext.http.RequestBuilder2;
import com.netease.urs.ext.http.XUrl;
import com.netease.urs.model.URSPhoneAccount;
import com.netease.urs.model.URSPhoneNumber;
import com.netease.urs.modules.login.manager.onepass.OperatorType;
import com.netease.urs.utils.GsonHelper;
import com.netease.urs.utils.LogcatUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 易盾一键登录SDK对接
 */
public class OnePassLogin extends AbstractPausableTask {
    /**
     * This value keys each QuickLogin.getInstance call. When it is empty, authorizeOnePass and
     * prefetch fail with 660002 before the SDK is called, and isPrefetchValid returns false.
     */
    private String businessId;
    /**
     * Holds the masked number from the latest successful prefetch and is reset to null when each
     * prefetch starts. authorizeOnePass and queryPlainPhone read it later, so it is state shared
     * across separate calls.
     */
    private String securityPhone;

    public OnePassLogin(HttpConfig2 config, IServiceKeeperMaster serviceKeeper, String businessId) {
        super(config, serviceKeeper);
        this.businessId = businessId;
    }

    /**
     * Pausing and resuming leave SDK and network calls that are already running untouched.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * The Handler is created on the first post from a background thread and is bound to the main
     * looper.
     */
    private final NLazy<Handler> mainHandler = new NLazy<>(new NFunc0R<Handler>() {
        @Override
        public Handler call() {
            return new Handler(Looper.getMainLooper());
        }
    });

    void runOnMainThread(Runnable r) {
        // Thread ids are compared, so on the main thread the runnable runs inline and finishes
        // before this method returns; from any other thread it is queued and runs later.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            r.run();
        } else {
            mainHandler.get().post(r);
        }
    }

    // 授权一键登录
    public void authorizeOnePass(final ResultCallback<URSPhoneAccount> callback) {
        // The start event is reported before validation, so even a call rejected for an empty
        // businessId is logged.
        ErrorLogBuilder.create("YIDUN_AUTHORIZE_START").report(serviceKeeper);

        if (CommonUtil.isAnyEmpty(businessId)) {
            // This failure is delivered synchronously on the calling thread, not through
            // runOnMainThread.
            if (callback != null) {
                callback.onFailure(URSException.create(
                        660002,
                        "businessId不能为空，请确认已配置相关数据！"
                ));
            }
            return;
        }

        QuickLogin instance = QuickLogin.getInstance(AbstractSDKInstance.APPLICATION_CONTEXT, businessId);
        instance.onePass(new QuickLoginTokenListener() {

            @Override
            public void onGetTokenSuccess(String ydToken, String accessCode) {
                ErrorLogBuilder.create("YIDUN_AUTHORIZE_SUCCESS")
                        .putParam("ydToken", ydToken)
                        .putParam("accessCode", accessCode)
                        .report(serviceKeeper);

                // 易盾取号成功后，开始登录
                ErrorLogBuilder.create("START_LOGIN")
                        .setLoginType2("YdOnePass")
                        .putParam("businessId", businessId)
                        .putParam("ydToken", ydToken)
                        .putParam("accessCode", accessCode)
                        .report(serviceKeeper);

                // securityPhone is whatever the last prefetch stored. It is null if no prefetch
                // has succeeded or if a new prefetch has started and not finished. The SDK's
                // accessCode is sent under the field name accessToken.
                RequestBuilder2 requestBuilder = new RequestBuilder2()
                        .setPath("/uns/sdk/login/mob/oc/v1/login")
                        .setAllowNullResult(false)
                        .addJsonField("businessId", businessId)
                        .addJsonField("accessToken", accessCode) // 取号得到的accessToken
                        .addJsonField("ydToken", ydToken) // 取号得到的ydToken
                        .addJsonField("desMobile", securityPhone) // 取号成功获得的脱敏手机号
                        .usePost();

                // The login reply goes straight to the caller's callback and does not pass through
                // runOnMainThread.
                config.executeAsync(requestBuilder, callback);
            }

            @Override
            public void onGetTokenError(String ydToken, String msg) {
                ErrorLogBuilder.create("YIDUN_AUTHORIZE_FAILED")
                        .putParam("ydToken", ydToken)
                        .putParam("msg", msg)
                        .report(serviceKeeper);

                if (callback != null) {
                    // The message embeds both the ydToken and the SDK's message, so the failure
                    // can be traced from the exception text alone.
                    URSException exception = URSException.create(
                            661006,
                            String.format("易盾onePass接口失败，ydToken = %s, msg = %s" ,
                                    ydToken,
                                    msg
                            ));
                    callback.onFailure(exception);
                }
            }
        });
    }

    // 预取号

    public void prefetchPhoneNumber(final ResultCallback<URSPhoneNumber> callback) {
        ErrorLogBuilder.create("YIDUN_PREFETCH_NUM_START").report(serviceKeeper);

        prefetch(new PrefetchListener() {
            @Override
            public void onPrefetchSuccess(String ydToken, String securityPhone) {
                // Success here is not final. queryPlainPhone then sends the masked number to the
                // server, and the caller hears back only through QueryPhoneCallback.
                ErrorLogBuilder.create("YIDUN_PREFETCH_NUM_SUCCESS")
                        .putParam("ydToken", ydToken)
                        .putParam("securityPhone", securityPhone)
                        .report(serviceKeeper);

                // 查询明文手机号后回调手机号对象
                queryPlainPhone(callback);
            }

            @Override
            public void onPrefetchError(String ydToken, final URSException error) {
                // The log entry always carries 661005, whatever code the error itself holds; for
                // example, a 660002 businessId failure is still logged with 661005.
                ErrorLogBuilder.create("YIDUN_PREFETCH_NUM_FAILED")
                        .setErrorCode2(661005)
                        .setMessage(error.toString())
                        .putParam("ydToken", ydToken)
                        .report(serviceKeeper);

                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(error);
                    }
                });
            }
        });
    }

    /**
     * 更新一键登录businessId
     */
    @Deprecated
    public void setBusinessId(String businessId) {
        // The new id takes effect at the next QuickLogin.getInstance call. A masked number stored
        // by an earlier prefetch is kept.
        LogcatUtils.i("一键登录businessId更新 " + businessId);
        this.businessId = businessId;
    }

    /**
     * 易盾预取号缓存是否有效，见 {@link QuickLogin#isPreLoginResultValid()}
     *
     * @return true：缓存有效，false：缓存无效
     */
    public boolean isPrefetchValid() {
        // An empty businessId returns false without touching the SDK.
        if (CommonUtil.isAnyEmpty(businessId)) {
            // 检查businessId
            return false;
        }
        QuickLogin quickLogin = QuickLogin.getInstance(AbstractSDKInstance.APPLICATION_CONTEXT, businessId);
        // Validity is decided by the SDK's cached pre-login result for this businessId.
        return quickLogin.isPreLoginResultValid();
    }

    /**
     * 预取号
     */
    public void prefetchMaskedPhone(@NonNull final ResultCallback<String> callback) {
        ErrorLogBuilder.create("YIDUN_PREFETCH_NUM_START").report(serviceKeeper);

        prefetch(new PrefetchListener() {
            @Override
            public void onPrefetchSuccess(String ydToken, final String securityPhone) {
                ErrorLogBuilder.create("YIDUN_PREFETCH_NUM_SUCCESS")
                        .putParam("ydToken", ydToken)
                        .putParam("securityPhone", securityPhone)
                        .report(serviceKeeper);

                // The masked number is handed back as is, with no server query, unlike
                // prefetchPhoneNumber.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(200, securityPhone);
                    }
                });
            }

            @Override
            public void onPrefetchError(String ydToken, final URSException error) {
                ErrorLogBuilder.create("YIDUN_PREFETCH_NUM_FAILED")
                        .setErrorCode2(661005)
                        .setMessage(error.toString())
                        .putParam("ydToken", ydToken)
                        .report(serviceKeeper);

                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(error);
                    }
                });
            }
        });
    }

    private void prefetch(@NonNull final PrefetchListener prefetchListener) {
        // The old number is cleared first, so a failed or unfinished prefetch never leaves a stale
        // masked number for authorizeOnePass or queryPlainPhone.
        securityPhone = null;

        if (CommonUtil.isAnyEmpty(businessId)) {
            // The listener is called synchronously here, before any initialisation or SDK work.
            prefetchListener.onPrefetchError(null, URSException.create(
                    660002,
                    "businessId不能为空，请确认已配置相关数据！"
            ));
            return;
        }

        // This ResultCallback forwards only failures. The prefetch itself continues in the NFunc1
        // below, which receives the appId.
        ModuleAccessor.ensureInit(serviceKeeper, new ResultCallback<Object>() {
            @Override
            public void onSuccess(int code, Object result) {
            }

            @Override
            public void onFailure(@NonNull URSException error) {
                prefetchListener.onPrefetchError(null, error);
            }
        }, new NFunc1<String>() {
            @Override
            public void call(String appId) {
                prefetchWithAppId(appId, prefetchListener);
            }
        });
    }

    private void prefetchWithAppId(@NonNull String appId, @NonNull final PrefetchListener prefetchListener) {
        QuickLogin quickLogin = QuickLogin.getInstance(AbstractSDKInstance.APPLICATION_CONTEXT, businessId);
        // 预取号前设置预校验地址
        String unsLoginUrl = XUrl.createUrl("sdk.login.example", "/uns/sdk/login/mob/oc/v1/pre").toString();
        // The pre-check URL is set again before every prefetch.
        quickLogin.setPreCheckUrl(unsLoginUrl);

        JSONObject json = new JSONObject();
        // If the fingerprint lookup throws, the error is only printed and ydUniqueId is sent as an
        // empty string.
        String ydUniqueId = null;
        try {
            ydUniqueId = ModuleAccessor.getDeviceInfoModule(serviceKeeper).getFingerprint().getUniqueId();
        } catch (URSException e) {
            e.printStackTrace();
        }
        // A JSONException is ignored, so fields added before the failure are still sent.
        try {
            json.put("appid", appId);
            json.put("platform", "android");
            json.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
            json.put("model", Build.MODEL);
            json.put("sdkVersion", "1.6.13");
            json.put("ydUniqueId", ydUniqueId != null ? ydUniqueId : "");
        } catch (JSONException ignored) {
        }
        quickLogin.setExtendData(json);

        quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public boolean onExtendMsg(JSONObject extendMsg) {
                // retCode falls back to 510 when extendMsg is null or has no retCode.
                int retCode = 510;

                if (extendMsg != null) {
                    retCode = extendMsg.optInt("retCode", 510);
                }

                // Trace: a null extendMsg or a retCode of 201 returns true and processing
                // continues. A retCode of 400 with retMsg "x" produces a URSException with code
                // 400, is passed to the listener and returns false to the SDK. A missing retMsg
                // becomes "server error".
                if (extendMsg != null
                        // 201 视为成功
                        && retCode != 201) {
                    // 错误
                    String msg = extendMsg.optString("retMsg", "server error");
                    URSException error = URSException.create(retCode, "易盾预取号失败：" + msg);
                    LogcatUtils.e("易盾预取号失败", error);

                    prefetchListener.onPrefetchError(null, error);
                    return false;
                } else {
                    // 不是错误 继续处理
                    return true;
                }
            }

            @Override
            public void onGetMobileNumberError(String ydToken, String ydMsg) {
                // The code tries to read ydMsg as a LoginResponse to recover its ErrorStyle. Text
                // that is not JSON leaves errorStyle null, and the error is still reported.
                ErrorStyle errorStyle = null;

                try {
                    LoginResponse resp = GsonHelper.INSTANCE.responseDataGson.get().fromJson(ydMsg, LoginResponse.class);
                    errorStyle = resp != null ? resp.getErrorStyle() : null;
                } catch (JsonSyntaxException e1) {
                    // ydMsg 为非 json 格式，可能是普通文本
                }

                String msg = "易盾预取号失败，ydToken = " + ydToken + ", ydMsg = " + ydMsg;
                LogcatUtils.e("一键登录预取号失败：" + msg);
                prefetchListener.onPrefetchError(ydToken, URSException.create(
                        661005,
                        msg,
                        errorStyle
                ));
            }

            @Override
            public void onGetMobileNumberSuccess(String ydToken, String mobileNumber) {
                // 保存脱敏手机号，供登录及明文手机号查询使用
                securityPhone = mobileNumber;
                // securityPhone is stored before the listener runs, because queryPlainPhone reads
                // it from within this success path.
                prefetchListener.onPrefetchSuccess(ydToken, mobileNumber);
            }
        });
    }

    /**
     * Carries the two outcomes of a prefetch. ydToken is null when the failure happens before the
     * SDK is reached.
     */
    private interface PrefetchListener {
        void onPrefetchSuccess(String ydToken, String securityPhone);
        void onPrefetchError(String ydToken, URSException error);
    }

    // 查询明文手机号

    private void queryPlainPhone(final ResultCallback<URSPhoneNumber> callback) {
        // Only the masked number is posted to the server; the plain number comes back in the
        // reply.
        RequestBuilder2 builder2 = new RequestBuilder2()
                .setPath("/uns/sdk/login/mob/oc/v1/oq")
                .setAllowNullResult(false)
                .addJsonField("desMobile", securityPhone)
                .usePost();

        // This object starts with the masked number. QueryPhoneCallback adds the plain number to
        // it and passes it to the caller.
        URSPhoneNumber number = new URSPhoneNumber(securityPhone);

        config.executeAsync(builder2, new QueryPhoneCallback(this, number, callback));
    }

    /**
     * A null context gives UNKNOWN without querying AuthnHelper.
     */
    public OperatorType getOperatorType(Context context) {
        if (context == null) {
            return OperatorType.UNKNOWN;
        }
        Context appCtx = context.getApplicationContext();
        JSONObject data = AuthnHelper.getInstance(appCtx)
                .getNetworkType(appCtx);
        // A missing key becomes an empty string and maps to UNKNOWN. Trace: "2" gives CU, and "4"
        // falls through to UNKNOWN.
        String operatortype = data.optString("operatortype", "");
        if (operatortype.equals("1"))
            return OperatorType.CM;
        else if (operatortype.equals("2"))
            return OperatorType.CU;
        else if (operatortype.equals("3"))
            return OperatorType.CT;
        else
            return OperatorType.UNKNOWN;
    }
}
