package com.netease.cm.core.call;

import com.netease.cm.core.failure.Failure;

/**
 * An {@link ICallback} whose methods do nothing, for callers that want one outcome only.
 */
public abstract class Callback<T> implements ICallback<T> {

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onFailure(Failure failure) {
    }
}
