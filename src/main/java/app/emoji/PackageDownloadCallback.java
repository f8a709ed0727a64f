/*
 * Turns the ReportSink events of one package download started by EmojiDownloader.doDownload into
 * the package's outcome. logEvent is treated as failure: it deletes the file at path and calls
 * onFail. logError is treated as completion: it checks and unpacks the archive, loads its JSON,
 * deletes the archive and calls onSuccess. The other events only log.
 */
package app.emoji;

import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.FileUtils;

import app.stats.report.ReportSink;

import java.io.File;

class PackageDownloadCallback implements ReportSink {
    final EmojiDownloader downloader;
    final String version;
    final Long packageId;
    final String checksum;
    final boolean markRedDot;
    final String url;
    final EmojiDownloader.DownloadResultListener listener;
    final String path;

    PackageDownloadCallback(EmojiDownloader downloader, String version, Long packageId, String checksum, boolean markRedDot, String url, EmojiDownloader.DownloadResultListener listener, String path) {
        this.downloader = downloader;
        this.version = version;
        this.packageId = packageId;
        this.checksum = checksum;
        this.markRedDot = markRedDot;
        this.url = url;
        this.listener = listener;
        this.path = path;
    }

    @Override
    public void logEvent(String url, int message, String percentage) {
        NTLog.i(EmojiDownloader.getTag(), "onError : " + url);
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
        listener.onFail();
    }

    @Override
    public void logTiming(String stage, long startedAt, long finishedAt) {
        NTLog.i(EmojiDownloader.getTag(), "onStop : " + stage);
    }

    @Override
    public void logError(String fileUrl) {
        NTLog.i(EmojiDownloader.getTag(), "onFinish : " + fileUrl);
        // An empty fileUrl ends handling without calling listener.
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }
        try {
            downloader.verifyPackageAndApply(version, packageId, fileUrl, checksum, markRedDot);
            downloader.parsePackageJson(packageId);
            // The archive is located from the url field rather than fileUrl, and is deleted only
            // after its contents are loaded.
            FileUtils.deleteFile(new File(downloader.getPackageFilePath(url)));
            if (null != listener) {
                listener.onSuccess();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            NTLog.e(EmojiDownloader.getTag(), "表情解析失败" + e.toString());
            listener.onFail();
        }
    }

    @Override
    public void logDuration(String stage, long elapsedMs, long completed) {
        // Float division: 50 of 200 gives 0.25, and completed 0 gives Infinity or NaN rather than
        // an exception.
        float percent = (float) elapsedMs / completed;
        NTLog.i(EmojiDownloader.getTag(), "onProgress " + stage + ", percent ：" + "downloadSize/totalSize" + percent);
    }

    @Override
    public void logWarning(String message) {
        NTLog.i(EmojiDownloader.getTag(), "onStart " + message);
    }
}
