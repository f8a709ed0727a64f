/*
 * Runs upload tasks through a fixed chain of preprocessing handlers on one background thread, then
 * passes them to TaskDispatcher. pendingTasks is the shared cancellation record: submitTask adds a
 * task, and removal by cancelTask or cancelAllTasks makes the worker skip it or drop it after
 * preprocessing. The worker removes the task itself when preprocessing fails, returns null or
 * finishes. Dispatch happens only if the worker's own remove still finds the task, so a task
 * cancelled during preprocessing is not dispatched.
 */
package fileprocessor;

import android.net.Uri;

import upload.handler.CacheCleanHandler;
import upload.handler.EmptyCheckHandler;
import upload.handler.FileTransferHandler;
import upload.handler.UploadResult;

import com.netease.thunderuploader.bean.THTaskInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.upload.EventNotifier;
import app.upload.TaskDispatcher;
import app.upload.UploadLogger;

public class FileProcessor {

    // 待执行的任务
    private static ConcurrentHashMap<String, THTaskInfo> pendingTasks = new ConcurrentHashMap<>();

    /**
     * Head of a singly linked chain of processors; only the head receives process calls, so
     * forwarding to later handlers is left to each processor through getNext.
     */
    private static UploadProcessor processors;

    static {
        // The chain order is cache clean, empty check, then file transfer, since registerProcessor
        // appends each handler at the tail.
        registerProcessor(new CacheCleanHandler());
        registerProcessor(new EmptyCheckHandler());
        registerProcessor(new FileTransferHandler());
    }

    /**
     * Walks from the head to the last node and links the new processor there; a null processor is
     * ignored.
     */
    private static void registerProcessor(UploadProcessor processor) {
        if (processor == null) {
            return;
        }

        if (processors == null) {
            processors = processor;
        } else {
            UploadProcessor last = processors;
            while (last.getNext() != null) {
                last = last.getNext();
            }
            last.setNext(processor);
        }
    }

    // 单线程执行器，串行执行
    private static ExecutorService executor = Executors.newSingleThreadExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    UploadLogger.debug("THFileProcessor", "file processor executors create new thread.");
                    // One thread serves the whole queue, so tasks run strictly in submission
                    // order, one at a time.
                    Thread thread = new Thread(r);
                    thread.setName("TH_file_processor_thread");
                    return thread;
                }
            }
    );

    /**
     * Only a task that is still pending is removed and reported, so cancelling an unknown or
     * already dispatched id does nothing.
     */
    public static void cancelTask(String taskId) {
        //取消上传
        THTaskInfo remove = pendingTasks.remove(taskId);
        if (remove == null) {
            return;
        }
        //通知外部取消上传
        EventNotifier.notifyCancel(remove);
    }

    public static void cancelAllTasks() {
        //全部取消上传
        for (Map.Entry<String, THTaskInfo> entry: pendingTasks.entrySet()) {
            // The two-argument remove succeeds only if this loop took the entry, so a task removed
            // concurrently by cancelTask or the worker is not reported twice.
            if (entry.getValue() != null && pendingTasks.remove(entry.getKey(), entry.getValue())) {
                EventNotifier.notifyCancel(entry.getValue());
            }
        }
    }

    public static void submitTask(final THTaskInfo taskInfo, final List<Uri> uris) {
        // A duplicate taskId replaces the earlier entry, and both queued runs then look up that
        // same id.
        pendingTasks.put(taskInfo.getTaskId(), taskInfo);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pendingTasks.get(taskInfo.getTaskId()) == null) {
                    //如果这个任务被cancel掉了，就直接返回，不执行
                    UploadLogger.info("THFileProcessor", "task cancel before process : " + taskInfo.getTaskId());
                    return;
                }
                UploadLogger.debug("THFileProcessor", "new file processor task execute, taskId : " + taskInfo.getTaskId());
                // With a null or failed result, the task is removed from pendingTasks and not dispatched.
                if (processors != null) {
                    long startTime = System.currentTimeMillis();
                    EventNotifier.notifyPreProcessStart(taskInfo);
                    UploadResult result = processors.process(taskInfo, uris);
                    if (result != null) {
                        if (!result.isSuccess()) {
                            pendingTasks.remove(taskInfo.getTaskId());
                            EventNotifier.notifyFailed(taskInfo.getTaskId(), taskInfo, result.getMessage());
                            return;
                        }
                        // Elapsed wall-clock milliseconds of the chain; for example, starting at
                        // 1000 and finishing at 1350 gives 350.
                        long consumer = System.currentTimeMillis() - startTime;
                        EventNotifier.notifyPreProcessFinish(taskInfo, consumer);
                        //预处理完成，分发到对应的处理中
                        //remove不是返回null的时候，才分发
                        THTaskInfo task = pendingTasks.remove(taskInfo.getTaskId());
                        //如果在预处理过程中cancel掉的话，task会是null，就不执行分发事件了
                        if (task != null) {
                            TaskDispatcher.addTask(task);
                        } else {
                            UploadLogger.info("THFileProcessor", "task cancel after process : " + taskInfo.getTaskId());
                        }

                    } else {
                        pendingTasks.remove(taskInfo.getTaskId());
                    }
                }

            }
        });
    }
}
