package com.netease.cm.core.module;

import android.content.Context;

import com.netease.cm.core.lifecycle.LifecycleManager;
import com.netease.cm.core.lifecycle.LifecycleManagerRetriever;

/**
 * A module of Core under a name, with a config and the worker made from it. with(...) gives a
 * worker tied to the lifecycle of that activity or fragment.
 *
 * @param <W> the worker
 * @param <C> the config
 */
public abstract class LifecycleModule<W, C> {

    private final String name;
    private volatile C config;
    private volatile W worker;

    protected LifecycleModule(String name, C config) {
        this.name = name;
        this.config = config;
    }

    public String name() {
        return name;
    }

    public C config() {
        return config;
    }

    /**
     * Replaces the config; the worker is made again from it.
     */
    public synchronized void setup(C config) {
        this.config = config;
        this.worker = setupWorker(config);
    }

    protected W worker() {
        W w = worker;
        if (w == null) {
            synchronized (this) {
                if (worker == null) {
                    worker = setupWorker(config);
                }
                w = worker;
            }
        }
        return w;
    }

    public W with(Context context) {
        return returnWorker(LifecycleManagerRetriever.get().get(context));
    }

    public W with(android.app.Fragment fragment) {
        return returnWorker(LifecycleManagerRetriever.get().get(fragment));
    }

    public W with(androidx.fragment.app.Fragment fragment) {
        return returnWorker(LifecycleManagerRetriever.get().get(fragment));
    }

    protected abstract W setupWorker(C config);

    protected abstract W returnWorker(LifecycleManager manager);
}
