/*
 * Keeps a local unpacked copy of a zip resource in step with the MD5 held in a ZipResBean.
 * checkAndUpdate starts a download when no folder named after newMd5 exists under resRootDir. If
 * the folder is there and newMd5 differs from oldMd5, it reports success at once. A finished
 * download passes through onZipDownloaded to unzipAndVerify, which unpacks on an MD5 match and
 * otherwise deletes the zip and retries while retryTime allows. Results reach the caller only
 * through ProcessCallback.
 */
package com.netease.sdk.utils;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.request.RequestTask;

import java.io.File;

import report.EventReporter;

import app.util4.FileUtils2;
import app.util4.LogUtils;
import app.util4.ZipUtils;

import download.AlbumWidgetProvider;
import download.FastBlur;

import events.ReportType;

/**
 * Downloads zipped resources, checks their MD5 and unpacks them into a folder named after that MD5.
 */
public class DownloadAndZipResUtil
{
    public interface ProcessCallback
    {
        void onSuccess();
        void onError(String url, String error);
    }

    public static class ZipResBean implements IGsonBean, IPatchBean
    {
        public String downloadUrl;
        public String oldMd5;
        public String newMd5;
        public String resRootDir;

        /**
         * Number of extra downloads allowed after an MD5 mismatch; the default of 0 means a bad
         * zip is deleted and not fetched again.
         */
        public int retryTime = 0;

    }

    static void onZipDownloaded(ZipResBean zipResBean, String path, ProcessCallback processCallback) {
        unzipAndVerify(zipResBean, path, processCallback);
    }

    public static void checkAndUpdate(ZipResBean zipResBean, ProcessCallback callback)
    {
        if (zipResBean == null) return;

        boolean newVersionReady = false;
        if (!TextUtils.isEmpty(zipResBean.newMd5) && !zipResBean.newMd5.equals(zipResBean.oldMd5)) {
            newVersionReady = true;
        }

        // The folder path is resRootDir joined directly to newMd5, so any separator has to sit at
        // the end of resRootDir. If the folder exists and newMd5 is empty or equal to oldMd5,
        // nothing happens and the callback is not called.
        File unzipDir = new File(zipResBean.resRootDir + zipResBean.newMd5);
        if (!unzipDir.exists()) {
            downloadZip(zipResBean, callback);
        } else if (newVersionReady) {
            callback.onSuccess();
        }
    }

    /**
     * Starts the download of the zip unless it is already being downloaded.
     */
    private static void downloadZip(final ZipResBean zipResBean, final ProcessCallback callback) {
        if (TextUtils.isEmpty(zipResBean.downloadUrl)) return;

        // is downloading
        if (FastBlur.getInstance().isDownloading(zipResBean.downloadUrl)) return;

        // The timestamp gives each download its own file name, placed beside the MD5-named folder
        // under resRootDir.
        final String dstFilePath = zipResBean.resRootDir + zipResBean.newMd5 + "_" + System.currentTimeMillis() + ".zip";
        File dstFile = new File(dstFilePath);
        if (dstFile.exists()) {
            String computeMd5 = FileUtils2.computeMd5(dstFile);
            if (TextUtils.equals(zipResBean.newMd5, computeMd5)) {
                return;
            } else {
                dstFile.delete();
            }
        }

        FastBlur.getInstance().download(zipResBean.downloadUrl, dstFilePath, new AlbumWidgetProvider() {
            @Override
            public void onDownloaded(String url, String localPath, RequestTask.ResponseProcessor responseProcessor) {
                // Passes dstFilePath rather than localPath, so verification reads the file that
                // this method chose.
                onZipDownloaded(zipResBean, dstFilePath, callback);
            }

            @Override
            public void onDownloadFailed(String url, int errorCode, String errMsg) {
                LogUtils.logError("DownloadAndZipResUtil", "download error:" + url + errMsg);
                EventReporter.reportOfflineError(ReportType.DOWNLOAD_ERROR, url, errMsg);

                // A file left behind by a failed download is removed unless its MD5 already
                // matches newMd5; the callback is not told of the failure.
                File dstFile = new File(dstFilePath);
                if (dstFile.exists()) {
                    String computeMd5 = FileUtils2.computeMd5(dstFile);
                    if (!TextUtils.equals(computeMd5, zipResBean.newMd5)) {
                        dstFile.delete();
                    }
                }
            }
        });
    }

    /**
     * Checks the MD5 of the downloaded zip and unpacks it; on a mismatch the zip is deleted and downloaded again.
     */
    private static synchronized void unzipAndVerify(ZipResBean zipResBean, String zipFilePath, ProcessCallback callback) {
        // The method is synchronized on the class, so finished downloads are verified and unzipped
        // one at a time.
        File zipFile = new File(zipFilePath);
        String fileMd5 = FileUtils2.computeMd5(zipFile);
        LogUtils.logInfo("DownloadAndZipResUtil", "processZip download Md5: " + fileMd5 + "; check md5:" + zipResBean.newMd5 + "; zipFile: " + zipFile.getAbsolutePath());

        // 判断下载文件与下载时的校验文件一致, 并以此错误的分类进行埋点
        if (!TextUtils.isEmpty(fileMd5) && fileMd5.equals(zipResBean.newMd5)) {

            // Unpacks into the same folder that checkAndUpdate tests, so a later check finds it
            // and skips the download.
            String unzipFilePath = zipResBean.resRootDir + zipResBean.newMd5 + File.separator;
            String unzipError = null;
            try {
                try {
                    File unzipDir = new File(unzipFilePath);
                    if (!unzipDir.exists()) {
                        ZipUtils.unzip(zipFilePath, unzipFilePath);
                    } else {
                        LogUtils.logInfo("DownloadAndZipResUtil", "文件夹已存在不用再解压!" + zipResBean.newMd5);
                    }
                    LogUtils.logInfo("DownloadAndZipResUtil", "unzip success:" + zipResBean.newMd5);
                } catch (Exception e) {
                    LogUtils.logError("DownloadAndZipResUtil", "unzip exception:" + e);
                    unzipError = "unzip error:" + zipFilePath + e.toString();
                }
            } finally {
                // a failed unzip is reported through onError below instead
                if (unzipError == null) {
                    // On success the callback fires before the zip is deleted, and the zip is
                    // deleted even when callback is null.
                    if (callback != null) {
                        callback.onSuccess();
                    }

                    if (zipFile.exists()) {
                        zipFile.delete();
                    }
                }
            }

            if (unzipError != null) {
                if (callback != null) {
                    // Removes the partial folder so that checkAndUpdate does not take it for a
                    // finished one; this cleanup only runs when a callback is present.
                    FileUtils2.deleteRecursively(new File(unzipFilePath));
                    callback.onError(zipFilePath, unzipError);
                }

                if (zipFile.exists()) {
                    zipFile.delete();
                }
            }
        } else {
            // A mismatch is reported only when an MD5 could be computed; a file whose MD5 comes
            // back empty is deleted without a report.
            if (!TextUtils.isEmpty(fileMd5)) {
                EventReporter.reportOfflineError(ReportType.MD5_ERROR, zipResBean.downloadUrl, fileMd5);
                LogUtils.logError("DownloadAndZipResUtil", "unzip exception: MD5值校验失败");
            }
            zipFile.delete();

            // 校验失败的重新下载机制
            int retryTime = zipResBean.retryTime;
            // With retryTime 2, for example, two more downloads are allowed, storing 1 and then 0,
            // and a third mismatch stops. Each retry goes through downloadZip, so its in-progress
            // check applies again.
            if (retryTime > 0) {
                zipResBean.retryTime = --retryTime;
                downloadZip(zipResBean, callback);
            }
        }
    }
}
