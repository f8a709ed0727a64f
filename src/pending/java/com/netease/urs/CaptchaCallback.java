/*
 * Wraps a result callback so that return code 12010 starts a behaviour-verification captcha
 * instead of reaching the wrapped callback; other codes and all errors go to the delegate. On
 * 12010 the entity must be a CaptchaType, whose type string picks a captcha id and mode. The
 * method logs a start event and builds a configuration from the stored builder or a fresh one. It
 * attaches a forwarding listener that logs close, error and validate events before passing them
 * on, then shows the captcha on the still-live activity. The activity and the caller's listener
 * are held weakly.
 */
package com.netease.urs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.usage.NLazy;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.err.URSException;
import com.netease.urs.model.CaptchaType;

import java.lang.ref.WeakReference;

/**
 * 行为验证回调 管理器
 *
 */
public class CaptchaCallback<T> extends ResultCallback<T> {
    /**
     * Receives every non-captcha result and every error. The constructor reads its result type, so
     * it must not be null.
     */
    protected final ResultCallback<T> delegate;
    private final WeakReference<Activity> activityRef;
    /**
     * Read once for each verification and handed to the forwarder as it is, which may be null if
     * the listener has been collected.
     */
    private final WeakReference<CaptchaListener> listenerRef;
    /**
     * The supplied function builds a Handler on the main looper. The NLazy wrapper itself is
     * passed to each forwarder.
     */
    private final NLazy<Handler> mainHandler = new NLazy<>(new NFunc0R<Handler>() {
        @Override
        public Handler call() {
            return new Handler(Looper.getMainLooper());
        }
    });
    private final IServiceKeeperMaster serviceKeeper;
    private final WeakCallbackTask<T> weakCallbackTask;
    /**
     * Not final: it is replaced by a fresh builder when null and then reused, with its id, mode
     * and listener overwritten, by later verifications.
     */
    private CaptchaConfiguration.Builder configBuilder;

    public CaptchaCallback(IServiceKeeperMaster serviceKeeper, WeakReference<Activity> activity, CaptchaConfiguration.Builder configBuilder, ResultCallback<T> delegate, CaptchaListener listener, WeakCallbackTask<T> weakCallbackTask) {
        super(delegate.getResultType());
        this.serviceKeeper = serviceKeeper;
        this.delegate = delegate;
        this.activityRef = activity;
        this.configBuilder = configBuilder;
        this.weakCallbackTask = weakCallbackTask;
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleResult(int returnCode, final T entity) {
        if (returnCode == 12010) {  // 需要行为验证
            final Activity activity = activityRef.get();
            // Checked first, so a destroyed or finishing screen ends the request with 661004
            // through handleError and no dialog is built.
            if (activity == null || activity.isFinishing()) {
                handleError(URSException.create(661004, "行为验证所需activity为空"));
                return;
            }
            if (configBuilder == null) {
                configBuilder = new CaptchaConfiguration.Builder();
            }

            // instanceof is false for null too, so a null entity reports 660005 with "null" as the
            // type name.
            if (!(entity instanceof CaptchaType)) {
                handleError(URSException.create(660005, "行为验证所需CaptchaType类型错误: " + (entity == null ? "null" : entity.getClass().getSimpleName())));
                return;
            }
            String captchaType = ((CaptchaType) entity).getCaptchaType();
            String captchaId;

            // "1" and "2" select captcha mode, each with its own id. Any other value, null
            // included, falls through to the no-sense intelligent mode, since equals is called on
            // the literal.
            if ("1".equals(captchaType)) {
                captchaId = "CAPTCHA_ID_PLACEHOLDER_1";
                configBuilder.mode(CaptchaConfiguration.ModeType.MODE_CAPTCHA);
            } else if ("2".equals(captchaType)) {
                captchaId = "CAPTCHA_ID_PLACEHOLDER_2";
                configBuilder.mode(CaptchaConfiguration.ModeType.MODE_CAPTCHA);
            } else {
                captchaId = "CAPTCHA_ID_PLACEHOLDER_3";
                configBuilder.mode(CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE);
            }
            ErrorLogBuilder.create("BEHAVIOR_VERIFICATION_START")
                    .putParam("captchaType", captchaType)
                    .putParam("captchaId", captchaId).report(serviceKeeper);

            // Copied into a final local so the anonymous listener can capture it; captchaType is
            // already effectively final.
            final String _captchaId = captchaId;
            // Each override logs the outcome with the same type and id as the start event, then
            // calls super so the base forwarder's handling still runs.
            CaptchaListener listener = new CaptchaCallbackForwarder<T>(mainHandler, weakCallbackTask, delegate, listenerRef.get()) {

                @Override
                public void onClose(Captcha.CloseType closeType) {
                    ErrorLogBuilder.create("BEHAVIOR_VERIFICATION_FAILED")
                            .putParam("captchaType", captchaType)
                            .putParam("captchaId", _captchaId)
                            .setErrorCode2(661013).setMessage("captcha closed!")
                            .report(serviceKeeper);
                    super.onClose(closeType);
                }

                @Override
                public void onError(int errorCode, String s) {
                    ErrorLogBuilder.create("BEHAVIOR_VERIFICATION_FAILED")
                            .putParam("captchaType", captchaType)
                            .putParam("captchaId", _captchaId)
                            .setErrorCode2(661014).setMessage("code=" + errorCode + ", msg=" + s)
                            .report(serviceKeeper);
                    super.onError(errorCode, s);
                }

                @Override
                public void onValidate(String result, String validate, String msg) {
                    ErrorLogBuilder.create("BEHAVIOR_VERIFICATION_SUCCESS")
                            .putParam("captchaType", captchaType)
                            .putParam("captchaId", _captchaId)
                            .putParam("result", result)
                            .putParam("validate", validate)
                            .putParam("msg", msg)
                            .report(serviceKeeper);
                    super.onValidate(result, validate, msg);
                }
            };
            // The listener is set anew on every verification, so a reused builder never keeps the
            // forwarder from an earlier request.
            configBuilder.captchaId(captchaId)
                    .listener(listener);

            CaptchaConfiguration configuration = configBuilder.build(activity);
            // init receives the new configuration and validate starts the challenge. The outcome
            // arrives later through the listener, not as a return value.
            Captcha.getInstance().init(configuration).validate();

        } else {
            // With the delegate gone, results other than 12010 are dropped without a sound.
            if (delegate != null) {
                delegate.handleResult(returnCode, entity);
            }
        }
    }

    @Override
    public void handleError(@NonNull URSException exception) {
        if (delegate != null) {
            delegate.handleError(exception);
        }
    }
}
