package com.netease.cm.core.module.image.internal;

import java.util.List;

/**
 * Told of every image request of the app, whatever its listeners.
 */
public interface GlobalRequestListener {

    void onRequestCreate(Object model);

    void onRequestStarted(Object model);

    void onRequestClear(Object model);

    void onLoadFail(Object model, List<Throwable> causes);

    void onLoadSuccess(Object model, DataSource dataSource, int size);
}
