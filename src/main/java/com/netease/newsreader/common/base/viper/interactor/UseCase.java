/*
 * Abstract base for a unit of work that takes request data of type Q and reports a result of type
 * P through a callback. Callers set the request values and a callback, then call run to execute on
 * the current thread, or runBg to queue a task through Core.task(). Subclasses implement
 * executeUseCase and report results through getUseCaseCallback.
 */
package com.netease.newsreader.common.base.viper.interactor;

import androidx.annotation.CallSuper;

import com.netease.cm.core.Core;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public abstract class UseCase<Q, P> {

    public interface UseCaseCallback<P> {
        void onSuccess(P responseValue);
        void onError();
    }

    /**
     * Data passed to a request.
     */
    public interface RequestValues extends IPatchBean {};

    /**
     * Data received from a request.
     */
    public interface ResponseValues extends IPatchBean {};

    private Q mRequestValues;

    private UseCaseCallback<P> mUseCaseCallback;

    public Q getRequestValues() {
        return mRequestValues;
    }

    protected abstract void executeUseCase(Q requestValues);

    public void run() {
        executeUseCase(mRequestValues);
    }

    /**
     * The task reads mRequestValues when it runs, not when it is queued, so a setRequestValues
     * call made before the task starts changes the input it sees.
     */
    public void runBg(){
        Core.task().call(new Runnable() {
            @Override
            public void run() {
                executeUseCase(mRequestValues);
            }
        }).enqueue();
    }

    @CallSuper
    public UseCase<Q, P> setRequestValues(Q requestValues) {
        this.mRequestValues = requestValues;
        return this;
    }

    protected UseCase.UseCaseCallback<P> getUseCaseCallback() {
        return mUseCaseCallback;
    }

    public UseCase<Q, P> setUseCaseCallback(UseCase.UseCaseCallback<P> useCaseCallback) {
        // Only the wrapper is stored, so getUseCaseCallback returns the wrapper and never the
        // object passed in here.
        this.mUseCaseCallback = new MainThreadUseCaseCallback<>(useCaseCallback);
        return this;
    }
}
