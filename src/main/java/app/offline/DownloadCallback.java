package app.offline;

import com.netease.sdk.offline.config.bean.OfflineDownloadFile;

import java.util.List;

/**
 * downloadHtml calls onResult once per call, with empty lists for empty input or an interrupted
 * start.
 */
public interface DownloadCallback {
    /**
     * 是否进行下载;
     *
     * @return false 取消下载;
     */
    boolean shouldDownload();

    /**
     * @param downloadedFiles 下载成功的文件;
     * @param failedUrls      失败的url列表;
     */
    void onResult(List<OfflineDownloadFile> downloadedFiles, List<String> failedUrls);

    /**
     * true表示跳过该url，不下载
     */
    boolean needsDownload(String url);
}
