/*
 * Turns upload lifecycle events into TaskListener callbacks that run on the Android main thread,
 * whichever worker thread raised the event. Each notify method resolves the listener on the
 * calling thread and logs the event. It then posts a Runnable to one shared main-looper Handler,
 * so callbacks arrive in posting order. Failure and progress events look the task up in
 * TaskDispatcher's registry. The failure path also removes the task there, so later registry
 * lookups for that id find nothing.
 */
package app.upload;

import android.os.Handler;
import android.os.Looper;

import com.netease.thunderuploader.bean.THFileInfo;
import com.netease.thunderuploader.bean.THTaskInfo;
import com.netease.thunderuploader.performance.THUploadPerformance;

public class EventNotifier {

    /**
     * Bound to the main looper when the class loads, so every Runnable posted through it runs on
     * the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The registered task takes precedence over the passed taskInfo, which is used only when the
     * dispatcher no longer knows the id. The listener is captured before cancelTask because
     * cancelTask clears the task's listener.
     */
    public static void notifyFailed(String taskId, THTaskInfo taskInfo, final String reason) {
        THTaskInfo task = TaskDispatcher.getTask(taskId);
        if(task == null){
            TaskDispatcher.cancelTask(taskId, false);
        } else{
            taskInfo = task;
        }
        // With neither a registered task nor a passed one there is no listener to reach.
        if(taskInfo == null){
            return;
        }

        UploadLogger.info("THEventNotifier", "handleFailedEvent, taskId:" + taskId + ", reason:" + reason);
        final TaskListener listener = taskInfo.getListener();
        // Removes the task from the registry, drops its queued files and swaps out uploaders
        // working on it. fromUser is false, so no cancel callback is posted as well.
        TaskDispatcher.cancelTask(taskId, false);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTaskFailed(reason);
                }
            }
        });
    }

    /**
     * finishIndex is the index of the file whose finish is being reported, and allFileFinish tells
     * the listener whether the task is now complete. Nothing is posted when there is no listener.
     */
    public static void notifyFinish(final boolean allFileFinish, final THTaskInfo taskInfo, final int finishIndex) {
        if(taskInfo == null){
            return;
        }
        UploadLogger.info("THEventNotifier", "handleFinishEvent, taskId:" + taskInfo.getTaskId() + ", allFileFinish:" + allFileFinish + ", finishIndex:" + finishIndex);
        final TaskListener listener = taskInfo.getListener();

        if (listener == null) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // getFileResult is read when the Runnable runs on the main thread, not when the
                // event was raised.
                listener.onTaskFinish(allFileFinish, taskInfo.getFileResult(), finishIndex);
            }
        });
    }

    /**
     * Null checks are done inside the Runnable, so a post happens even for a null argument. The
     * performance object carries its own listener rather than a TaskListener.
     */
    public static void notifyPerformance(final THUploadPerformance uploadPerformance){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(uploadPerformance == null || uploadPerformance.uploadPerformanceListener == null){
                    return;
                }
                uploadPerformance.uploadPerformanceListener.onFileUploadPerformance(uploadPerformance);
            }
        });
    }

    public static void notifyPreProcessFinish(THTaskInfo taskInfo, long cost) {
        if(taskInfo == null){
            return;
        }

        UploadLogger.info("THEventNotifier", "handlePreProcessFinishEvent, taskId:" + taskInfo.getTaskId() + ", cost:" + cost + "ms.");

        final TaskListener listener = taskInfo.getListener();

        if (listener == null) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTaskPreProcessFinish();
            }
        });
    }

    public static void notifyPreProcessStart(THTaskInfo taskInfo) {
        if(taskInfo == null){
            return;
        }
        UploadLogger.info("THEventNotifier", "handlePreProcessStartEvent, taskId:" + taskInfo.getTaskId());

        final TaskListener listener = taskInfo.getListener();

        if (listener == null) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTaskPreProcessStart();
            }
        });
    }

    /**
     * Reports only when the task's uploaded byte count has grown past the last reported count, so
     * repeated calls with no new bytes post nothing.
     */
    public static void notifyProgress(final THFileInfo fileInfo) {
        final THTaskInfo task = TaskDispatcher.getTask(fileInfo.getTaskId());
        if (task == null) {
            return;
        }

        if (task.getUploadSize() <= task.getNotifiedProgressSize()) {
            return;
        }
        // The percentage feeds only the log line and is integer-truncated: 512 of 2048 bytes gives
        // 25.
        long progress = task.getUploadSize() * 100L / task.getTotalSize();
        UploadLogger.info("THEventNotifier", "handleProgressEvent, taskId:" + fileInfo.getTaskId() + ", progress:" + progress + "%");
        // Recorded before posting, so a later call with the same uploaded size returns at the size
        // check above.
        task.setNotifiedProgressSize(task.getUploadSize());

        final TaskListener listener = task.getListener();

        if (listener == null) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Sizes and per-file progress are read when the Runnable runs, so they may be
                // newer than the values logged.
                listener.onProgress(task.getTotalSize(), task.getUploadSize(),task.getFileProgress(), fileInfo.getIndex());
            }
        });
    }

    public static void notifyUploadStart(final String taskId) {
        THTaskInfo taskInfo = TaskDispatcher.getTask(taskId);
        if(taskInfo == null){
            return;
        }

        UploadLogger.info("THEventNotifier", "handleUploadStartEvent, taskId:" + taskId);

        final TaskListener listener = taskInfo.getListener();

        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTaskUploadStart();
            }
        });
    }

    /**
     * The listener is captured now because cancelTask clears it right after calling this. The null
     * check happens on the main thread, so a post is made either way.
     */
    public static void notifyCancel(final THTaskInfo taskInfo){
        if(taskInfo == null){
            return;
        }

        final TaskListener listener = taskInfo.getListener();

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.onTaskCancel();
                }
            }
        });

    }
}
