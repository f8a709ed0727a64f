/*
 * Callback base with empty default bodies, so a subclass overrides only the events it needs.
 * EventNotifier invokes each of these methods on the main thread.
 */
package app.upload;

import com.netease.thunderuploader.bean.FileProgress;

import java.util.List;

public class TaskListener {

    public void onProgress(long totalSize, long uplodedSize, List<FileProgress> progress, int index) {
    }

    public void onTaskFailed(String reason) {
    }

    public void onTaskFinish(boolean allFileFinish, List<String> fileResult, int finishIndex) {
    }

    public void onTaskCancel(){}

    public void onTaskPreProcessStart(){}

    public void onTaskPreProcessFinish(){}

    public void onTaskUploadStart(){}
}
