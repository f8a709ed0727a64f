/*
 * Callback adapter that forwards init errors to a wrapped ResultCallback, replacing a null
 * exception with code 661001; only onError is implemented here.
 */
package com.netease.urs;

import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;

public abstract class InitCallback implements URSCallback<String> {

    private final ResultCallback<?> listener;

    public InitCallback(ResultCallback<?> listener) {
        this.listener = listener;
    }

    @Override
    public void onError(URSException exception) {
        // With no listener the error is discarded.
        if (listener != null) {
            if (exception == null) {
                exception = URSException.create(661001, "初始化发生异常");
            }
            listener.handleError(exception);
        }
    }
}
