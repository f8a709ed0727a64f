/*
 * Keeps one manager per instance id and forwards work elsewhere. upload wraps the URIs, config,
 * listener and task type in a new task record, hands it to FileProcessor and returns the task's
 * id. Cancel calls go first to FileProcessor and then to TaskDispatcher. Every instance returns
 * the same UploadConfig singleton, so instance ids separate manager objects but not settings.
 */
package app.upload;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.thunderuploader.bean.THTaskInfo;
import com.netease.thunderuploader.bean.TransferConfig;

import fileprocessor.FileProcessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadManager {

    /**
     * Managers are created on the first request for an id and are never removed.
     */
    private static final Map<String, UploadManager> instances = new HashMap<>();

    private UploadManager() {}

    public static UploadManager getDefault() {
        return getInstance("DEFAULT");
    }

    public static UploadManager getInstance(String instanceId) {
        UploadManager instance = instances.get(instanceId);
        if (instance == null) {
            instance = new UploadManager();
            instances.put(instanceId, instance);
        }
        return instance;
    }

    public void cancelTask(String taskId) {
        NTLog.i("ThunderUploader", "cancel taskId: " + taskId);
        // A null or empty id is logged and then ignored.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        FileProcessor.cancelTask(taskId);
        TaskDispatcher.cancelTask(taskId, true);
    }

    /**
     * 取消所有任务
     */
    public void cancelAll() {
        NTLog.i("ThunderUploader", "cancelAll");

        FileProcessor.cancelAllTasks();
        TaskDispatcher.cancelAll();
    }

    /**
     * 获取配置
     * @return 配置
     */
    public UploadConfig getConfig() {
        return UploadConfig.getInstance();
    }

    /**
     * 发起上传任务
     * @param uriList 文件路径
     * @return 上传任务id，传入cancelTask方法中可以取消上传
     * @param config 上传配置
     * @param listener 上传的监听，上传进度等
     * @param taskType 当前的任务类型，记录日志时的关键字
     */
    public String upload(List<Uri> uriList, TransferConfig config, TaskListener listener, String taskType) {
        THTaskInfo taskInfo = new THTaskInfo();
        NTLog.i(
                "ThunderUploader", "upload files: " + uriList + "; taskType: " + taskType + "; taskId: " + taskInfo.getTaskId() + "; listener: "
                        + listener);
        taskInfo.setListener(listener);
        taskInfo.setConfig(config);
        taskInfo.setTaskType(taskType);

        // The id exists before submission, so the caller can cancel the task as soon as this
        // method returns.
        FileProcessor.submitTask(taskInfo, uriList);

        return taskInfo.getTaskId();
    }
}
