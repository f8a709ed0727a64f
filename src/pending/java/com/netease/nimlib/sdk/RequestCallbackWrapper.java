/*
 * Funnels the three RequestCallback outcomes into one onResult(code, result, exception) call.
 * Success becomes code 200 with the result, failure passes its code with two nulls, and an
 * exception becomes code 1000 with the throwable. Each entry point wraps onResult in a catch of
 * Throwable that logs the error, so anything thrown by subclass code is not passed back to whoever
 * invoked the callback.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.log.sdk.wrapper.Logger2;

/**
 * 带异常捕获的请求结果回调。
 */
public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {
    private static final String TAG = "RequestCallbackWrapper";

    @Override
    public void onSuccess(T param) {
        try {
            onResult(200, param, null);
        } catch (Throwable t) {
            Logger2.e(TAG, "catch in onSuccess:" + param, t);
        }
    }

    @Override
    public void onFailed(int code) {
        try {
            onResult(code, null, null);
        } catch (Throwable t) {
            Logger2.e(TAG, "catch in onFailed:" + code, t);
        }
    }

    @Override
    public void onException(Throwable exception) {
        try {
            // The stack trace is printed before onResult runs, so it still appears even when
            // onResult itself throws.
            exception.printStackTrace();
            onResult(1000, null, exception);
        } catch (Throwable t) {
            Logger2.e(TAG, "catch in onException:" + exception, t);
        }
    }

    /**
     * 用户可以通过该回调集中处理请求结果回调
     *
     * @param code      请求返回码，200 - 请求成功，1000 - 发生异常，其他 - 请求失败
     * @param result    请求成功时的结果，失败或异常时为 null
     * @param exception 仅当 {@code code} 为 1000 时不为 {@code null}，其余情况则为 {@code null}
     */
    public abstract void onResult(int code, T result, Throwable exception);

}
