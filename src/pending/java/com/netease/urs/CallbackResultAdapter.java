/*
 * Bridges the internal ResultCallback type to a public URSCallback, passing each success or error
 * straight through; with a null callback both results are dropped.
 */
package com.netease.urs;

import androidx.annotation.NonNull;

import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;

public class CallbackResultAdapter<T> extends ResultCallback<T> {
    protected final URSCallback<T> callback;

    /**
     * typeClass goes to the base class, while callback may be null.
     */
    public CallbackResultAdapter(URSCallback<T> callback, @NonNull Class<T> typeClass) {
        super(typeClass);
        this.callback = callback;
    }

    @Override
    public void onSuccess(int optCode, T data) {
        if (callback != null) callback.onSuccess(optCode, data);
    }

    @Override
    public void onError(@NonNull URSException error) {
        if (callback != null) callback.onError(error);
    }
}
