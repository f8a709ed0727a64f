/*
 * Holds static, process-wide implementations of small interfaces that wrap newer Android calls.
 * Callers fetch an implementation through its getter and call it instead of the platform method.
 * The Marker and Flag pairs have no members and no getter.
 */
package compat;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

@SuppressLint("NewApi")
public class ViewCompat2 {
    private static final Marker marker = new MarkerImpl();
    private static final BackgroundSetter backgroundSetter = new BackgroundSetterImpl();
    private static Flag flag = new FlagImpl();
    private static ExecutorWrapper executor = new ExecutorWrapperImpl();

    /**
     * 兼容高版本api 获取接口，用于运行AsyncTask
     * */
    public static ExecutorWrapper getExecutor() {
        return executor;
    }

    public static BackgroundSetter getBackgroundSetter() {
        return backgroundSetter;
    }

    public interface ExecutorWrapper {
        public AsyncTask<Void, ?, ?> executeOnThreadPool(AsyncTask<Void, ?, ?> task);
    }

    private static class ExecutorWrapperImpl implements ExecutorWrapper {
        @Override
        public AsyncTask<Void, ?, ?> executeOnThreadPool(AsyncTask<Void, ?, ?> task) {
            // Runs the task on the shared AsyncTask thread pool rather than the default serial
            // executor, so several tasks can run in parallel; returns the same task.
            return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public interface BackgroundSetter {
        void setBackground(View view, Drawable drawable);
    }

    private static class BackgroundSetterImpl implements BackgroundSetter {

        @Override
        public void setBackground(View view, Drawable drawable) {
            // Calls View.setBackground directly; the class-level NewApi suppression covers this
            // call.
            view.setBackground(drawable);

        }

    }

    public interface Marker {

    }

    private static class MarkerImpl implements Marker {

    }

    public interface Flag {

    }

    private static class FlagImpl implements Flag {

    }
}
