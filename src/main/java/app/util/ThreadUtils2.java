/*
 * Holds one shared background executor, fetched from the EnvironmentProvider service when the
 * class loads, and a Handler bound to the main looper, with helpers that post work to each.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.netease.cloudmusic.reactnative.ServiceLookupKt;

import bridge.EnvironmentProvider;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class ThreadUtils2 {
    /**
     * This is also the executor that BaseDialogTask.executeTask runs on.
     */
    public final static ExecutorService executor = ServiceLookupKt.getService(EnvironmentProvider.class).getExecutor();

    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    @NonNull
    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @Deprecated
    @CheckResult(suggest = "调用submitTask方法时，产生的异常并不会主动抛出，请勿忽略返回的Future")
    public static Future submitRunnable(Runnable runnable) {
        return executor.submit(runnable);
    }

    @CheckResult(suggest = "调用submitTask方法时，产生的异常并不会主动抛出，请勿忽略返回的Future")
    public static <T> Future<T> submitCallable(Callable<T> callable) {
        return executor.submit(callable);
    }
}
