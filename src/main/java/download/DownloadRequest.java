/*
 * Mutable, chainable description of one download: URL, local file name, resume flag, priority and
 * status target; it is the argument type of DownloadFileManager.startTask.
 */
package download;

import androidx.annotation.NonNull;

import app.stats.report.ReportSink;

public class DownloadRequest {

    /**
     * url
     */
    private String url;

    /**
     * 本地文件名
     */
    private String fileName;

    /**
     * 是否允许断点续传
     */
    private boolean resumable;

    /**
     * 下载任务的状态回调
     */
    @NonNull
    private ReportSink target;

    /**
     * 分块文件名
     */
    private String[] parts;

    /**
     * Stays 0 until setPriority is called.
     */
    private int priority;

    public String[] getParts() {
        return parts;
    }

    public ReportSink getTarget() {
        return target;
    }

    public String getFileName() {
        return fileName;
    }

    public int getPriority() {
        return priority;
    }

    public String getUrl() {
        return url;
    }

    public boolean isResumable() {
        return resumable;
    }

    public DownloadRequest(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }


    /**
     * 是否允许断点续传
     *
     * @return DownloadRequest
     */
    public DownloadRequest enableResume() {
        // The same request has no way to switch resume back off.
        this.resumable = true;
        return this;
    }

    public DownloadRequest setTarget(@NonNull ReportSink target) {
        this.target = target;
        return this;
    }

    public DownloadRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Replaces the URL given to the constructor.
     */
    public DownloadRequest setUrl(String url) {
        this.url = url;
        return this;
    }
}
