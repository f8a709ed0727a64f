/*
 * Exposes the task worker as a lifecycle module, and every public TaskWorker method forwards to
 * worker(). setupWorker builds that worker from a ThreadPoolManager and a TaskDispatcher wrapped
 * in an NTThreadPool. returnWorker ties tasks to a LifecycleManager: it registers a listener and
 * tags the worker with the manager, so the listener's onDestroy cancels tasks under that same tag.
 */
package com.netease.cm.core.module.task;

import com.netease.cm.core.call.Call;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.lifecycle.LifecycleManager;
import com.netease.cm.core.lifecycle.SimpleLifecycleListener;
import com.netease.cm.core.module.LifecycleModule;
import com.netease.cm.core.module.task.internal.NTThreadPool;
import com.netease.cm.core.module.task.internal.base.ThreadPoolManager;

import java.util.concurrent.Callable;

public class TaskModule extends LifecycleModule<TaskWorker, TaskConfig> implements TaskWorker {

    /**
     * Starts from a TaskConfig built by its Builder with no options set.
     */
    public TaskModule(String name) {
        super(name, new TaskConfig.Builder().build());
    }

    @Override
    public <T> Call<T> call(Callable<T> runnable) {
        return worker().call(runnable);
    }

    @Override
    public Call<Void> call(Runnable runnable) {
        return worker().call(runnable);
    }

    @Override
    public void cancel(Object tag) {
        worker().cancel(tag);
    }

    @Override
    public TaskWorker priority(Priority priority) {
        return worker().priority(priority);
    }

    @Override
    public TaskWorker tag(Object tag) {
        return worker().tag(tag);
    }

    @Override
    protected TaskWorker returnWorker(LifecycleManager manager) {
        // The listener stores the manager as its tag, the same object passed to tag() on the next
        // line, so cancel(tag) on destroy targets the tasks tagged here.
        manager.addListener(new ComponentListener(manager));
        return worker().tag(manager);
    }

    @Override
    protected TaskWorker setupWorker(TaskConfig config) {
        // A null config uses ThreadPoolManager's no-argument constructor; otherwise core size,
        // maximum size and keep-alive seconds come from the config.
        ThreadPoolManager threadPoolManager = (config == null) ? new ThreadPoolManager() :
                new ThreadPoolManager(config.getCorePoolSize(), config.getMaximumPoolSize(), config.getKeepAliveSeconds());
        return new TaskWorkerImpl(new NTThreadPool(threadPoolManager, new TaskDispatcher()));
    }

    private class ComponentListener extends SimpleLifecycleListener {

        private Object tag;

        public ComponentListener(Object tag) {
            this.tag = tag;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Two listeners are equal only when they have the same class and equal tags.
            if (o == null || o.getClass() != this.getClass()) {
                return false;
            }
            return ((ComponentListener) o).tag.equals(tag);
        }

        @Override
        public void onDestroy() {
            // Goes through the module, which forwards to worker().cancel with the manager as tag.
            TaskModule.this.cancel(tag);
        }
    }
}
