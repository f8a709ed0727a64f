package com.netease.cm.core.call;

import com.netease.cm.core.failure.Failure;

/**
 * The outcome of a {@link Call}: one of the two methods is called once.
 */
public interface ICallback<T> {

    void onSuccess(T result);

    void onFailure(Failure failure);
}
