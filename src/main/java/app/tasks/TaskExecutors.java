/*
 * Supplies the executors tasks run on: one shared executor that posts each runnable to the Android
 * main looper, and a factory for new thread pools sized from the processor count. TaskImpl's
 * overloads without an executor use the main one.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutors {
    private static final TaskExecutors INSTANCE = new TaskExecutors();
    private final Executor mainExecutor = new MainThreadExecutor();

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors the core size is 5 and the maximum 9.
     */
    static final int CORE_POOL_SIZE = 1 + CPU_COUNT;
    static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    public static ExecutorService newBackgroundExecutor() {
        // With an unbounded queue a ThreadPoolExecutor adds no threads past the core size; extra
        // work waits in the queue.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                1,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Core threads also end after one idle second, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static Executor getMainExecutor() {
        return INSTANCE.mainExecutor;
    }

    static final class MainThreadExecutor implements Executor {
        private MainThreadExecutor() {
        }

        @Override
        public final void execute(Runnable runnable) {
            // Each runnable runs later on the main thread, even when execute is called from it.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
