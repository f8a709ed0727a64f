/*
 * Wraps a use-case callback so that both results go through ThreadUtils2.postToMainThread instead
 * of being called directly. UseCase.setUseCaseCallback builds this wrapper around whatever
 * callback it is given, so every callback a use case stores is one of these.
 */
package com.netease.newsreader.common.base.viper.interactor;

import app.util.ThreadUtils2;

/**
 * Forwards both results through ThreadUtils2.postToMainThread, so the wrapped callback runs later and not
 * on the caller's stack.
 */
public class MainThreadUseCaseCallback<P> implements UseCase.UseCaseCallback<P> {

    private final UseCase.UseCaseCallback<P> callback;

    /**
     * Package-private, so code outside this package gets the wrapper only through
     * UseCase.setUseCaseCallback.
     */
    MainThreadUseCaseCallback(UseCase.UseCaseCallback<P> callback) {
        this.callback = callback;
    }

    @Override
    public void onError() {
        ThreadUtils2.postToMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        callback.onError();
                    }
                });
    }

    @Override
    public void onSuccess(final P value) {
        // The value is final so the anonymous Runnable can capture it and hand it on when the
        // posted task runs.
        ThreadUtils2.postToMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(value);
                    }
                });
    }

}
