/*
 * Stands in for the caller's DownloadCallback during the js/css stage. shouldDownload and
 * needsDownload defer to the wrapped callback, while onResult appends the resource files and
 * failed URLs to the page-stage lists instead of calling the wrapped onResult.
 */
package app.offline;

import com.netease.sdk.offline.config.bean.OfflineDownloadFile;

import java.util.List;

class MergingCallback implements DownloadCallback {
    final DownloadCallback callback;
    final List downloadedFiles;
    final List errorUrls;

    MergingCallback(DownloadCallback parent, List downloadedFiles, List errorUrls) {
        callback = parent;
        this.downloadedFiles = downloadedFiles;
        this.errorUrls = errorUrls;
    }

    @Override
    public boolean shouldDownload() {
        return callback.shouldDownload();
    }

    @Override
    public void onResult(List<OfflineDownloadFile> jsCssFiles, List<String> jsCssErrorUrls) {
        downloadedFiles.addAll(jsCssFiles);
        errorUrls.addAll(jsCssErrorUrls);
    }

    @Override
    public boolean needsDownload(String url) {
        return callback.needsDownload(url);
    }
}
