/*
 * Relays behavioral captcha events to an optional caller listener and turns them into outcomes of
 * a pending task: a validate token resumes the task with the result callback, while an error or a
 * close without success fails it. Each event reaches the caller listener first. Most follow-up
 * work then runs as Runnables posted to the lazily obtained Handler.
 */
package com.netease.urs;

import android.os.Handler;
import android.text.TextUtils;

import com.netease.android.extension.usage.NLazy;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.err.ErrorStyle;
import com.netease.urs.err.URSException;
import com.netease.urs.utils.LogcatUtils;

import java.lang.ref.WeakReference;

public class CaptchaCallbackForwarder<T> implements CaptchaListener {
    /**
     * Weak references let the captcha library hold this forwarder without keeping the listener,
     * task or result callback alive, so each may read back null once collected.
     */
    private final WeakReference<CaptchaListener> listenerRef;
    private final WeakReference<WeakCallbackTask<T>> callbackRef;
    private final WeakReference<ResultCallback<T>> resultCallbackRef;
    private final NLazy<Handler> handler;

    public CaptchaCallbackForwarder(
            NLazy<Handler> handler,    //用于再次切到主线程Handler
            WeakCallbackTask<T> callbackTask,
            ResultCallback<T> resultCallback,
            CaptchaListener listener
    ) {
        listenerRef = new WeakReference<>(listener);
        callbackRef = new WeakReference<>(callbackTask);
        resultCallbackRef = new WeakReference<>(resultCallback);
        this.handler = handler;
    }

    @Override
    public void onClose(Captcha.CloseType closeType) {
        LogcatUtils.i("行为验证码回调 onClose");
        if (listenerRef.get() != null) listenerRef.get().onClose(closeType);

        // The captcha instance is destroyed on the Handler's thread, after this callback has
        // returned.
        handler.get().post(new Runnable() {
            @Override
            public void run() {
                Captcha.getInstance().destroy();
            }
        });
        // Unlike the other events, this error is raised directly on the calling thread rather than
        // posted, and only when the task is still reachable.
        WeakCallbackTask<T> task = callbackRef.get();
        // 未验证成功就关闭时回调错误
        if (closeType != Captcha.CloseType.VERIFY_SUCCESS_CLOSE && task != null) {
            task.notifyError(URSException.create(661013, "行为验证关闭!",
                    new ErrorStyle(null, "安全验证未通过，请稍后重试", "toast", null, null, null, null)));
        }
    }

    @Override
    public void onError(final int code, final String msg) {
        LogcatUtils.i("行为验证码回调 onError");
        if (listenerRef.get() != null) listenerRef.get().onError(code, msg);
        handler.get().post(new Runnable() {
            @Override
            public void run() {
                // The task is read inside the Runnable, so one collected before it runs is
                // skipped.
                WeakCallbackTask<T> task = callbackRef.get();
                if (task == null) return;
                task.notifyError(URSException.create(661014, "行为验证失败，code=" + code + ", msg=" + msg));
            }
        });
    }

    @Override
    public void onReady() {
        CaptchaListener listener = listenerRef.get();
        if (listener != null) {
            listener.onReady();
        }
    }

    @Override
    public void onValidate(final String result, final String validate, final String msg) {
        LogcatUtils.i("行为验证码回调 onValidate");
        if (listenerRef.get() != null) listenerRef.get().onValidate(result, validate, msg);
        handler.get().post(new Runnable() {
            @Override
            public void run() {
                // An empty validate token neither resumes nor fails the task. The result callback
                // passed on may be null if it was collected.
                if (TextUtils.isEmpty(validate)) return;
                WeakCallbackTask<T> task = callbackRef.get();
                if (task == null) return;
                ResultCallback<T> resultCallback = resultCallbackRef.get();
                task.dispatch(validate, resultCallback);
            }
        });
    }
}
