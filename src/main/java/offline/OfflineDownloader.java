/*
 * Downloads remote files into a directory, storing each under a name hashed from its URL, and
 * reuses a stored copy when the server's Last-Modified value still matches the one recorded for
 * it. downloadUrls starts one downloadIfNeeded per distinct non-empty URL. It then blocks on a
 * semaphore until every URL has released one permit, and hands the success and failure lists to
 * its callback. downloadIfNeeded keeps three files per URL: a .w target, a .m file with the last
 * Last-Modified header, and a timestamped .t temp file. downloadFile writes the temp file, and the
 * success listener renames it to the target. Each branch of downloadIfNeeded ends in onFinished,
 * either directly or through the download listener, which is what downloadUrls counts.
 */
package offline;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util4.FileUtils2;
import app.util4.HeadRequester;
import app.util4.LogUtils;
import app.webcore.WebCore;

import com.netease.cm.core.utils.DataUtils;
import com.netease.sdk.downloader.DLBean;
import com.netease.sdk.downloader.DownloadListener;
import com.netease.sdk.downloader.DownloadManager;
import com.netease.sdk.offline.config.bean.OfflineDownloadFile;
import com.netease.sdk.request.RequestTask;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class OfflineDownloader {

    /**
     * Callbacks for one downloadIfNeeded run. getDirectory is read first to build every path.
     * isCancelled is consulted only when a target file already exists and a Last-Modified value
     * was recorded for it.
     */
    public interface DownloadCallback {
        void onFileReady(@NonNull OfflineDownloadFile file);

        void onFinished();

        void onFailed(String url);

        boolean isCancelled();

        String getDirectory();
    }

    /**
     * Queues a download of url into filePath through DownloadManager. It asks for the
     * Last-Modified response header to be exposed so the success listener can read it. The cookie
     * header carries the current time in milliseconds.
     */
    public static void downloadFile(String url, String filePath, DownloadListener callback) {
        DLBean item = new DLBean(url, filePath);
        item.header("user-agent", WebCore.getInstance().getUserAgent());
        item.header("cookie", String.valueOf(System.currentTimeMillis()));
        item.addResponseHeaderKey("Last-Modified");

        DownloadManager.getInstance().download(item, callback);
    }

    /**
     * Blocks the calling thread until each URL in the list has been handled, then reports once
     * with the collected successes and failures.
     */
    public static void downloadUrls(final List<String> urls, final String saveDirectory, final app.offline.DownloadCallback callback) {
        final List<OfflineDownloadFile> succUrls = new ArrayList<>();
        final List<String> failUrls = new ArrayList<>();

        if (!DataUtils.valid(urls)) {
            callback.onResult(succUrls, failUrls);
            return;
        }

        // Permits start at zero, and each of the urlSize entries releases exactly one. Empty and
        // duplicate entries release immediately, and downloaded ones release in onFinished. For
        // example, ["a", "a", ""] needs 3 permits: two come at once and one comes when "a"
        // finishes.
        final Semaphore semaphore = new Semaphore(0);
        int urlSize = urls.size();
        final List<String> handledUrls = new ArrayList<>();
        for (final String url : urls) {
            if (TextUtils.isEmpty(url)) {
                LogUtils.logWarning("OfflineOtherModel", "download error: url 空");
                semaphore.release(1);
                continue;
            }

            if (handledUrls.contains(url)) {
                semaphore.release(1);
                continue;
            }

            handledUrls.add(url);

            OfflineDownloader.downloadIfNeeded(url, new DownloadCallback() {
                @Override
                public void onFileReady(OfflineDownloadFile file) {
                    succUrls.add(file);
                }

                @Override
                public void onFinished() {
                    semaphore.release(1);
                }

                @Override
                public void onFailed(String url1) {
                    failUrls.add(url1);
                }

                @Override
                public boolean isCancelled() {
                    return callback.shouldDownload();
                }

                @Override
                public String getDirectory() {
                    return saveDirectory;
                }
            });
        }

        try {
            // If the wait is interrupted, execution falls through and the callback gets whatever
            // the lists hold at that moment.
            semaphore.acquire(urlSize);
        } catch (InterruptedException e) {
            LogUtils.logError("OfflineOtherModel", "downloadUrls time out, error:" + e.getMessage());
        }

        if (callback != null) {
            callback.onResult(succUrls, failUrls);
        }
        LogUtils.logInfo("OfflineOtherModel", "预加载文件数: " + succUrls.size());
    }


    /**
     * 若文件不存在则下载，若存在且远程文件修改时间一致则通知本地文件可用
     * 若不一致则下载远程文件
     */
    public static void downloadIfNeeded(String url, @NonNull final DownloadCallback callback) {
        //文件保存根目录
        String directory = callback.getDirectory();
        // The trailing slash is stripped so the join below inserts exactly one. For example,
        // "/data/off/" becomes "/data/off/<md5>", and the paths then end in .w, .m, or <millis>.t.
        if (directory.endsWith("/")) {
            directory = directory.substring(0, directory.length() - 1);
        }
        //输出文件路径前缀
        final String completePath = directory + '/' + md5Hex(url);
        //下载过程中中间产物文件路径
        final String tempPath = completePath + System.currentTimeMillis() + ".t";

        //分别是输出文件路径 + .w .m
        //输出文件
        final String targetPath = completePath + ".w";
        //上次修改时间
        final String mfile = completePath + ".m";

        //上次请求时记录的Last-Modified值
        final String lastModified = FileUtils2.readLastLine(mfile);

        //3. 下载结束后的操作: 重命名为目标文件名并处理lastModify到 .m 文件
        //若下载失败则不进行该步
        final DownloadListener listener = new DownloadListener() {
            @Override
            public void onSuccess(String url, String httpPath, RequestTask.ResponseProcessor data) {

                File temp = new File(tempPath);
                // If the rename fails, the file is reported with size 0 and the last flag true,
                // the same flag used when an existing copy is reused.
                boolean moveSuc = temp.renameTo(new File(targetPath));

                OfflineDownloadFile downloadFile = new OfflineDownloadFile(httpPath,
                        targetPath,
                        //重命名失败则文件大小为0
                        moveSuc ? new File(targetPath).length() : 0,
                        !moveSuc);
                downloadFile.setLastModified(data.process("Last-Modified"));

                //3. 若存在则变更 m 文件内容
                String newModifiedTime = data.process("Last-Modified");
                // The .m file is rewritten only when the server sent a Last-Modified value;
                // otherwise the previously recorded value stays.
                if (!TextUtils.isEmpty(newModifiedTime)) {
                    FileUtils2.writeText(mfile, newModifiedTime);
                }

                callback.onFileReady(downloadFile);
                callback.onFinished();
            }

            @Override
            public void onFailure(String httpPath, int httpResponseCode, final String msg) {
                LogUtils.logError("OfflineOtherModel", "download error:" + httpPath + " error:" + msg);

                // Only the temp file is deleted on failure, so any earlier .w target and its .m
                // record stay in place.
                new File(tempPath).delete();
                callback.onFailed(httpPath);
                callback.onFinished();
            }
        };

        // 1. 文件如果存在
        // 1.1 且 m 文件 未读取到值 或者 isCancelled() 为 false，则文件可用
        // 1.2 否则执行请求，进入2
        if (new File(targetPath).exists()) {
            // An existing target is reused with no network call when no Last-Modified was recorded
            // or isCancelled() returns false. Only in the remaining case is a HEAD request sent.
            if (TextUtils.isEmpty(lastModified) || !callback.isCancelled()) {
                callback.onFileReady(new OfflineDownloadFile(url, targetPath, 0, true));
                callback.onFinished();
                return;
            }
            //2. 请求url拿到远程 Last-Modified 与本地记录比较
            // 2.1 若一致或同为空 通知该文件可用
            // 2.2 不一致 去下载
            HeadRequester.sendHeadRequest(url, new RequestTask.RequestCallback() {
                // The stored value is compared with the server's Last-Modified. A match, or both
                // values being empty, reuses the target; otherwise the file is downloaded again
                // into the temp path.
                @Override
                public void onResult(String httpPath, RequestTask.ResponseProcessor responseData) {

                    //2.1. 判断时一致或者服务器与本地存储同时为空
                    if (TextUtils.equals(responseData.process("Last-Modified"), lastModified) ||
                            (TextUtils.isEmpty(responseData.process("Last-Modified")) && TextUtils.isEmpty(lastModified))) {
                        //通知下载成功
                        callback.onFileReady(new OfflineDownloadFile(url, targetPath, 0, true));
                        callback.onFinished();
                    } else {
                        //不一致重新下载
                        downloadFile(url, tempPath, listener);
                    }
                }

                // If the HEAD request fails, the file is downloaded anyway rather than reported as
                // failed.
                @Override
                public void onError(String httpPath) {
                    downloadFile(url, tempPath, listener);
                }
            });
        } else {
            //5 文件不存在 直接下载
            downloadFile(url, tempPath, listener);
        }
    }

    public static String md5Hex(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String urlSegment = "";
        if (key.startsWith("https://")) {
            urlSegment = key.substring(8);
        } else if (key.startsWith("http://")) {
            urlSegment = key.substring(7);
        }

        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(urlSegment.getBytes());
            byte[] bytes = mDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte data : bytes) {
                // Masking turns the signed byte into 0..255 so each byte gives exactly two hex
                // digits; for example, -1 becomes 255, which gives "ff".
                sb.append(String.format("%02x", data & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.logError("OfflineOtherModel", "md5 error:" + e.getMessage());
        }

        return "";
    }
}
