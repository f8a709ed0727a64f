/*
 * Holds one value of type D, loads it through a subclass, and hands it to observers as the
 * notification argument.
 */
package com.netease.newsreader.common.base.view.status;

import android.content.Context;

import java.util.Observable;

/**
 *
 * 胶水类，保持数据和notify可观察对象
 */

public abstract class StatusDataHolder<D> extends Observable {

    public abstract boolean isAvailable(Context context);

    public abstract void loadData(Context context);

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    @Override
    public void notifyObservers() {
        // Observable skips notification unless the changed flag is set, so each call notifies even
        // when the data is unchanged.
        setChanged();
        super.notifyObservers(getData());
    }

    private D data;
}
