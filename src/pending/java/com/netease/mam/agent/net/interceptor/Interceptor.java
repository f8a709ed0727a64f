/*
 * A generic interception step: an interceptor reads the current value from its chain and runs the
 * next interceptor only by calling proceed.
 */
package com.netease.mam.agent.net.interceptor;

import com.netease.mam.agent.net.HttpClientException;

public interface Interceptor<T> {

    interface Chain<T> {

        T getValue();

        void proceed(T chainValue) throws HttpClientException;
    }

    void intercept(Chain<T> chain) throws HttpClientException;
}
