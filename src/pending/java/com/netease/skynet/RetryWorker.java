/*
 * Runs keyed callbacks and re-runs them on a main-thread Handler, up to the maxCount of each
 * config. schedule registers a task under its key and runs it at once. Each execute calls the
 * callback, increments the count and, when the config is enabled, posts the task's retry runnable
 * to execute again after delaySeconds. Once the count reaches maxCount, execute or scheduleRetry
 * releases the task through pause. pause fires the finish callback, removes pending posts and
 * drops the entry.
 */
package com.netease.skynet;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

//重试任务执行器
class RetryWorker implements TaskScheduler {


    /**
     * State for each key. retryRunnable is created once at registration and reused, so
     * removeCallbacks can find it.
     */
    static class RetryTask {
        RetryConfig config;
        int retryCount;
        TaskCallback callback;
        Runnable retryRunnable;

        public RetryTask(@NonNull RetryConfig config, @NonNull TaskCallback callback, @NonNull Runnable retryRunnable) {
            this.config = config;
            this.callback = callback;
            this.retryRunnable = retryRunnable;
        }
    }

    /**
     * By default a task gets five runs ten seconds apart with automatic re-running on;
     * defaultConfig returns a config with it off.
     */
    static class RetryConfig {
        boolean enabled = true;
        int maxCount = 5;
        int delaySeconds = 10;
        TaskCallback finishCallback;

        RetryConfig setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        RetryConfig setFinishCallback(TaskCallback finishCallback) {
            this.finishCallback = finishCallback;
            return this;
        }
    }

    private final Map<String, RetryTask> tasks = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shared by every task started through post, so changing it affects all of them.
     */
    private static final RetryConfig SHARED_CONFIG = new RetryConfig();


    static RetryConfig defaultConfig() {
        return new RetryConfig().setEnabled(false);
    }

    @Override
    public void scheduleRetry(String tag, int retryIntervalSeconds) {
        RetryTask task = tasks.get(tag);
        // Example: with maxCount 5 and retryCount 5, the task is released instead of getting
        // another attempt.
        if (task != null && task.retryCount >= task.config.maxCount) {
            pause(tag);
            return;
        }
        // 未开启自动重试时，按指定延迟（秒）再次执行
        if (task != null && !task.config.enabled && task.callback != null) {
            // A negative interval falls back to the config's delaySeconds.
            int retryInterval = retryIntervalSeconds < 0
                    ? task.config.delaySeconds
                    : retryIntervalSeconds;
            SkyNetLog.logInfoArgs("RetryWorker fail, retry, key:", tag, "count:", task.retryCount, "delay:", retryInterval);
            task.retryCount++;
            // The task object serves as the token, so removeCallbacksAndMessages(task) in pause
            // cancels this delayed call.
            handler.postAtTime(task.callback::call, task, SystemClock.uptimeMillis() + retryInterval * 1000L);
        }
    }

    @Override
    public void resume(String tag) {
        pause(tag);
    }

    @Override
    public void schedule(String key, RetryConfig config, TaskCallback runnable) {
        register(key, config, runnable);
        execute(key);
    }

    @Override
    public boolean isScheduled(String key) {
        return tasks.containsKey(key);
    }

    @Override
    public void pause(String tag) {
        SkyNetLog.logInfoArgs("RetryWorker release: ", tag);
        RetryTask task = tasks.get(tag);
        if (task != null) {
            // The finish callback fires before pending work is removed, each time a registered
            // task is released, whether or not it used up its attempts.
            if (task.config != null && task.config.finishCallback != null) {
                task.config.finishCallback.call();
            }
            handler.removeCallbacks(task.retryRunnable);
            handler.removeCallbacksAndMessages(task);
            task.callback = null;
            tasks.remove(tag);
        }

    }

    @Override
    public void stop(String tag) {
        scheduleRetry(tag, -1);
    }

    @Override
    public void post(String key, TaskCallback runnable) {
        schedule(key, SHARED_CONFIG, runnable);
    }

    private void runScheduled(String tag) {
        execute(tag);
    }

    public void execute(String key) {
        RetryTask task = tasks.get(key);
        if (task == null || task.callback == null) {
            return;
        }
        if (task.retryCount >= task.config.maxCount) {
            pause(key);
            return;
        }
        SkyNetLog.logInfoArgs("RetryWorker execute key:", key, ", currCount:" + task.retryCount);
        synchronized (tasks) {
            TaskCallback r = task.callback;
            if (r != null) {
                r.call();
                // The count rises only after the callback returns, so a callback that throws
                // leaves it unchanged.
                task.retryCount++;
                if (task.config.enabled) {
                    handler.postDelayed(task.retryRunnable, task.config.delaySeconds * 1000L);
                }
            }
        }
    }

    /**
     * A null callback is ignored. An existing key keeps its count and retry runnable but takes the
     * new config and callback, so scheduling it again does not reset its attempts.
     */
    public void register(String key, @NonNull RetryConfig config, TaskCallback r) {
        if (r == null) {
            return;
        }
        if (tasks.get(key) != null) {
            RetryTask runnable = tasks.get(key);
            runnable.config = config;
            runnable.callback = r;
        } else {
            tasks.put(key, new RetryTask(config, r, () -> runScheduled(key)));
        }
    }

}
