/*
 * Adapts platform-layer results into the public URSAPICallback for one request type. A failure
 * gets its code translated (ErrorCodeMapper first, then ApiCodeMap by URL), its alt code and
 * domain resolved, and is then offered to a global handler, then a per-domain handler, and finally
 * to the business callback if neither consumed it. A success is converted by the subclass's
 * buildResult and delivered, then the builder's NEConfig records the account type for login-like
 * requests. An SMS result that needs an upstream message is turned into a 411 error instead.
 */
package com.netease.loginapi;

import android.content.Context;
import android.text.TextUtils;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.URSErrorHandler;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.SmsUnlockCode;
import com.netease.loginapi.expose.vo.URSErrorInfo;
import com.netease.urs.err.ErrorStyle;
import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;
import com.netease.urs.model.ReceiveSMSResult;
import com.netease.urs.model.URSPhoneAccount;

/**
 * URSAPI回调的基础类
 */
public abstract class BaseUrsCallback<T> implements URSCallback<T> {

    /**
     * Identifies which request this callback serves; it is passed to every callback and handler
     * and selects the account-type update in onSuccess.
     */
    private final URSAPI api;
    protected final URSAPIBuilder builder;

    public BaseUrsCallback(URSAPI api, URSAPIBuilder builder) {
        this.api = api;
        this.builder = builder;
    }

    /**
     * 错误码域
     */
    public int getErrorDomain(int statusCode) {
        // Ignores statusCode and returns one fixed domain; subclasses can override to pick a
        // domain per code.
        return 536870912;
    }

    /**
     * Subclasses turn the raw platform result into the object passed to URSAPICallback.onSuccess.
     */
    abstract public Object buildResult(int resultCode, T result);

    @Override
    public void onError(URSException e) {
        int originCode = e.getCode();
        /**
         * 先取内层的code，如果未能转换，再取外层的http code
         */
        int code = ErrorCodeMapper.mapCode(e);
        // ErrorCodeMapper returns its input unchanged when nothing matches, so equality means no
        // match and the URL-based table is tried. A mapping that happens to equal the original
        // code would also take this branch.
        if (originCode == code) {
            code = ApiCodeMap.mapResultCode(e.getUrl(), originCode);
        }
        /**
         * 获取错误码的aidecode
         */
        int aidecode = ApiCodeMap.lookupAltCode(e.getUrl(), originCode);
        /**
         * 找到对应平台的错误码域
         */
        int platformCode = getErrorDomain(e.getCode());

        Context appCtx = URSdk.getContext();
        URSAPICallback callback = builder.getCallback();
        // 3.构建新的SDK异常对象
        final com.netease.loginapi.expose.URSException sdkE = new com.netease.loginapi.expose.URSException(
                platformCode, code, aidecode, e
        );
        // 4.添加带弹窗信息的异常
        if (e.getErrorStyle() != null) {
            ErrorStyle style = e.getErrorStyle();
            sdkE.setUrsErrorInfo(new URSErrorInfo(
                    style.getContent(),
                    style.getRightUrl(),
                    style.getRightBtn()));
        }
        // 5.查找SDK全局错误处理实现
        URSErrorHandler sdkErrorHandler = URSdk.getGlobalErrorHandler(7);
        // The handler registered under key 7 runs first; a true return means it consumed the
        // error. isInterruptErrorDisallowed suppresses both handlers, so the error always reaches
        // the business callback.
        boolean interrupted = sdkErrorHandler != null && !builder.isInterruptErrorDisallowed()
                && sdkErrorHandler.handle(appCtx, api, platformCode, code, aidecode, e.getMsg(), sdkE);
        // 6.查找分渠道的错误处理实现
        URSErrorHandler errorHandler = URSdk.getGlobalErrorHandler(platformCode);
        // Short-circuits: once the first handler consumed the error, the per-domain handler is not
        // called.
        interrupted = interrupted || (errorHandler != null && !builder.isInterruptErrorDisallowed()
                && errorHandler.handle(appCtx, api, platformCode, code, aidecode, e.getMsg(), sdkE));
        // 7.业务自定义的回调
        if (!interrupted && callback != null) {
            callback.onError(this.api, platformCode, code, aidecode, e.getMsg(), sdkE, this.builder.getTag());
        }
    }

    @Override
    public void onSuccess(int code, T t) {
        // 需要上行短信解锁时，按错误回调处理
        if (t instanceof ReceiveSMSResult) {
            final ReceiveSMSResult result = (ReceiveSMSResult) t;
            // Either code 12020 or the result's own flag routes to the error path; buildResult and
            // the config update are skipped, and with no callback the result is dropped.
            if (code == 12020 || result.isNeedUpMessage()) {
                URSAPICallback callback = builder.getCallback();
                if (callback != null) {
                    final com.netease.loginapi.expose.URSException sdkE = new com.netease.loginapi.expose.URSException(
                            1610612736,
                            411, -1, new Exception());
                    sdkE.setExposedErrorResponse(new SmsUnlockCode(result.getUpCode(), result.getUpMessage()));
                    // The message is empty; the up code and up message travel in the SmsUnlockCode
                    // attached to the exception.
                    callback.onError(api, 1610612736, 411, -1, "",
                            sdkE, builder.getTag());
                }
                return;
            }
        }
        Object result = buildResult(code, t);
        final URSAPICallback callback = builder.getCallback();
        if (callback != null) {
            callback.onSuccess(api, result, builder.getTag());
        }
        // The config update runs after the business callback has already been notified.
        final NEConfig config = builder.getConfig();
        switch (api) {
            case LOGIN:
                config.setAccountType(LoginOptions.AccountType.EMAIL);
                break;
            case VERTIFY_SMS_CODE:
            case MOBILE_LOGIN:
            case MOBILE_REGISTER:
            case EXCHANGE_TOKEN_BY_TICKET:
                if (t instanceof URSPhoneAccount) {
                    final URSPhoneAccount ursAccount = (URSPhoneAccount) t;
                    final String newToken = ursAccount.getToken();
                    // With an empty token the type is looked up by username; otherwise by the
                    // token.
                    LoginOptions.AccountType type = TextUtils.isEmpty(newToken) ?
                            config.getAccountTypeBySsn(ursAccount.getUsername()) :
                            config.getAccountTypeByToken(newToken);
                    config.setAccountType(type);
                }
                // Results that are not URSPhoneAccount leave the stored account type unchanged.
                break;
        }
    }
}
