/*
 * Runs a list of interceptors in order. Calling proceed on the chain at index i builds the chain
 * for i+1 and hands it to interceptor i. With two interceptors, proceed at index 0 runs
 * interceptor 0, its proceed runs interceptor 1, and proceed at index 2 does nothing. An
 * interceptor that skips proceed ends the run.
 */
package com.netease.mam.agent.net.interceptor;

import com.netease.mam.agent.net.HttpClientException;

import java.util.List;

public class InterceptorChain<T> implements Interceptor.Chain<T> {

    private final List<Interceptor<T>> interceptors;

    private final int index;

    private T value;

    public InterceptorChain(T value, List<Interceptor<T>> interceptors, int index) {
        this.interceptors = interceptors;
        this.index = index;
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public void proceed(T chainValue) throws HttpClientException {
        if (index < interceptors.size()) {
            // The argument to proceed becomes the next chain's value, so an interceptor can pass
            // along a different object.
            Interceptor.Chain<T> chain = new InterceptorChain<>(chainValue, interceptors, index + 1);
            Interceptor<T> interceptor = interceptors.get(index);
            interceptor.intercept(chain);
        }
    }
}
