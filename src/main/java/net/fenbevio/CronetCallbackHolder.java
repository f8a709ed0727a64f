/*
 * Singleton that parks one Cronet UrlRequest.Callback per thread, so code running later on the
 * same thread can pick it up. Callers store it with setCallback, and getCallback returns it and
 * empties the slot; takeCallback(false) reads it without clearing.
 */
package net.fenbevio;

import org.chromium.net.UrlRequest;

/**
 * 按线程暂存当前 Cronet 请求回调的容器
 */
public class CronetCallbackHolder {
    private static volatile CronetCallbackHolder instance;
    /**
     * ThreadLocal, so a callback set on one thread is never seen by another.
     */
    private ThreadLocal<UrlRequest.Callback> callbackHolder = new ThreadLocal<>();

    private CronetCallbackHolder() {
    }

    public static CronetCallbackHolder getInstance() {
        if (instance == null) {
            synchronized (CronetCallbackHolder.class) {
                if (instance == null) {
                    instance = new CronetCallbackHolder();
                }
            }
        }
        return instance;
    }

    public UrlRequest.Callback getCallback() {
        return takeCallback(true);
    }


    /**
     * The value is read before the slot is cleared, so the callback is still returned after the
     * remove.
     */
    public UrlRequest.Callback takeCallback(boolean clearEnable) {
        UrlRequest.Callback callback = callbackHolder.get();
        if (clearEnable) {
            clearCallback();
        }
        return callback;
    }

    public void clearCallback() {
        callbackHolder.remove();
    }


    /**
     * Returns this, so a set can be chained with another call on the holder.
     */
    public CronetCallbackHolder setCallback(UrlRequest.Callback callback) {
        callbackHolder.set(callback);
        return this;
    }
}
