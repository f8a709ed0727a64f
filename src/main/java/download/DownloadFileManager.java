/*
 * Contract for download tasks keyed by URL: creating, starting, finding and removing them, binding
 * or unbinding the ReportSink that receives their status, and querying cached or per-part files,
 * all backed by a DownloadStore.
 */
package download;

import androidx.annotation.NonNull;

import app.stats.report.ReportSink;

import com.netease.newsreader.framework.downloader.bean.DLBean;

import java.io.File;

public interface DownloadFileManager {

    DLBean createTask(String url, String fileName, @NonNull ReportSink target);

    void bindTarget(String url, ReportSink target);

    boolean hasFile(String url);

    DownloadStore getStore();

    File getCacheFile(String url);

    File getFileForPart(String url, String partName, int index);

    void removeTarget(ReportSink target);

    boolean isCached(String src);

    DLBean startTask(DownloadRequest request);

    void clearCache(String key);

    boolean removeTask(String url);

    DLBean findTask(String url, String taskId);
}
