/*
 * Per-page callback that HtmlDownloader.downloadAll hands to OfflineDownloader.downloadIfNeeded.
 * It adds the fetched HTML file and any failed URL to lists shared with downloadAll, and parses
 * the saved file for script and stylesheet links for the second download stage. onFinished
 * releases one permit on the batch semaphore that downloadAll waits on, so each started page must
 * finish before the batch continues. isCancelled returns the outer callback's shouldDownload
 * result.
 */
package app.offline;

import androidx.annotation.NonNull;

import com.netease.cm.core.utils.DataUtils;
import com.netease.sdk.offline.config.bean.OfflineDownloadFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.jsoup.Jsoup;

import offline.OfflineDownloader;

import app.util4.LogUtils;

class HtmlDownloadCallback implements OfflineDownloader.DownloadCallback {

    final DownloadCallback callback;

    final List failedUrls;
    final List downloadedFiles;
    final List resourceUrls;
    final Semaphore semaphore;
    final String url;
    final String directory;

    HtmlDownloadCallback(List downloadedFiles, String url, List resourceUrls, String directory, Semaphore semaphore, List failedUrls, DownloadCallback callback) {
        this.downloadedFiles = downloadedFiles;
        this.url = url;
        this.resourceUrls = resourceUrls;
        this.directory = directory;
        this.semaphore = semaphore;
        this.failedUrls = failedUrls;
        this.callback = callback;
    }

    @Override
    public boolean isCancelled() {
        return callback.shouldDownload();
    }

    @Override
    public void onFinished() {
        semaphore.release(1);
    }

    @Override
    public void onFailed(String url) {
        failedUrls.add(url);
    }

    @Override
    public void onFileReady(@NonNull OfflineDownloadFile downloadFile) {
        List<OfflineDownloadFile> files = new ArrayList<>();
        files.add(downloadFile);
        downloadedFiles.add(downloadFile);

        //解析出html里面的css,js 路径
        try {
            // Parses the saved file as UTF-8 and resolves relative links against the page URL
            // given to the constructor.
            List<String> links = HtmlDownloader.extractResourceUrls(Jsoup.parse(new File(downloadFile.getFileName()), "utf-8"), url);
            if (DataUtils.valid(links)) {//判断最后需要下载的资源集合不为空，去下载
                resourceUrls.addAll(links);
            }
        } catch (IOException e) {
            // A parse failure is only logged: the page stays in downloadedFiles and contributes no
            // resource URLs.
            LogUtils.logWarning("DownloadHtml", "Parse error: " + e.getMessage());
        }
    }

    @Override
    public String getDirectory() {
        return directory;
    }
}
