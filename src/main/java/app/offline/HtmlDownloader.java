/*
 * Saves HTML pages for offline use under the app's external ne_offline folder, plus the .js and
 * .css files they reference. downloadHtml picks a subfolder and queues downloadAll on Core's task
 * runner. downloadAll holds one of five global permits, starts each page download, and blocks on a
 * local semaphore until every URL is skipped or finished. It then sends the collected resource
 * URLs to OfflineDownloader.downloadUrls and reports through the caller's callback. findLocalPath
 * rebuilds the md5-based path to check for a stored copy.
 */
package app.offline;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.sdk.offline.OffLineResManager;
import com.netease.sdk.offline.config.bean.OfflineDownloadFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import offline.OfflineDownloader;

import app.util4.LogUtils;

/**
 * html离线包下载
 * 会下载html里面引用的css,js到对应的离线包地址
 */
public class HtmlDownloader {
    /**
     * Computed once at class load from Core.context(), so Core needs a context before this class
     * is first used; the trailing slash lets subfolders be appended directly.
     */
    public static final String offlineDir = Core.context().getExternalFilesDir("ne_offline") + "/";

    // 只允许同时进行5个html下载
    static final Semaphore downloadPermits = new Semaphore(5);

    /**
     * Fire-and-forget preload into the html folder: results are dropped, and URLs
     * OffLineResManager marks as third-site preloads are skipped, because downloadAll skips a URL
     * when needsDownload returns true.
     */
    public static void preload(List<String> urls) {
        downloadHtml(urls,"", new DownloadCallback() {
            @Override
            public boolean shouldDownload() {
                return true;
            }

            @Override
            public void onResult(List<OfflineDownloadFile> files, List<String> failedUrls) {
            }

            @Override
            public boolean needsDownload(String downloadUrl) {
                return !OffLineResManager.getInstance().isThirdSitePreload(downloadUrl);
            }
        });
    }

    /**
     * @param urls 要下载的html地址， 可以一次性多个地址，同时下载
     * @param waitToParseUrl 预加载子目录名，为空时存放到html目录
     */
    public static synchronized void downloadHtml(List<String> urls,
                                                 String waitToParseUrl, @NonNull DownloadCallback callback) {
        // An empty waitToParseUrl stores files under offlineDir + "html/", while "news" stores
        // them under offlineDir + "preload/news/". The synchronized modifier covers only this
        // queuing, not the download itself.
        final String directory = TextUtils.isEmpty(waitToParseUrl) ? "html/" : "preload/" +
                waitToParseUrl + "/";
        final String offlineDir = HtmlDownloader.offlineDir + directory;
        if (DataUtils.valid(urls)) {
            Core.task().call(() -> downloadAll(callback, urls, offlineDir)).enqueue();
            return;
        }
        // Input that DataUtils.valid rejects is reported at once on the calling thread as two
        // empty lists, while valid input is reported later from the queued task.
        callback.onResult(new ArrayList<>(), new ArrayList<>());
    }

    /**
     * 获取本地html路径,不下载
     */
    public static String getHtmlPath(String url) {
        return findLocalPath("", url);
    }

    /**
     * 查找本地离线文件路径，不存在时返回空字符串
     */
    public static String findLocalPath(String waitToParseUrl, String url) {
        // waitToParseUrl must be non-null because endsWith is called on it; a trailing slash is
        // dropped so "news/" and "news" resolve to the same folder.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String directory = waitToParseUrl;
        if (directory.endsWith("/")) {
            directory = directory.substring(0, directory.length() - 1);
        }
        String filePath;
        if (!TextUtils.isEmpty(directory)) {
            filePath = offlineDir + "preload/" + directory + "/" + OfflineDownloader.md5Hex(url) + ".w";
        } else {
            filePath = offlineDir + "html/" + OfflineDownloader.md5Hex(url) + ".w";
        }
        File file = new File(filePath);
        return file.exists() ? filePath : "";
    }

    private static void downloadAll(DownloadCallback callback, List<String> urls, String directory) {
        try {
            // Blocks while five batches are running. On interrupt it reports empty lists and
            // returns without releasing, since no permit was taken.
            downloadPermits.acquire(1);
        } catch (InterruptedException e) {
            callback.onResult(new ArrayList<>(), new ArrayList<>());
            return;
        }

        // Starts at zero. Each skipped URL releases one permit below and each started download
        // releases one through HtmlDownloadCallback.onFinished, so acquire(size) waits for all of
        // them. Example: with three URLs and one skipped, there is one release now and two on
        // finish, which reaches 3.
        Semaphore semaphore = new Semaphore(0);

        //下载成功的文件
        List<OfflineDownloadFile> downloadedFiles = Collections.synchronizedList(new CopyOnWriteArrayList<OfflineDownloadFile>());
        //js css资源url
        List<String> resourceUrls = Collections.synchronizedList(new CopyOnWriteArrayList<String>());
        //失败url
        List<String> failedUrls = Collections.synchronizedList(new ArrayList<String>());

        int size = urls.size();
        for (String url : urls) {
            // 跳过不需要下载的url
            if (callback.needsDownload(url)) {
                semaphore.release(1);
                continue;
            }
            OfflineDownloader.downloadIfNeeded(url, new HtmlDownloadCallback(downloadedFiles, url, resourceUrls, directory, semaphore, failedUrls, callback));
        }

        //等待所有html下载完成
        try {
            // An interrupt only prints the trace; the method carries on with whatever pages and
            // links have been collected so far.
            semaphore.acquire(size);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LogUtils.logWarning("DownloadHtml", "js css size: " + resourceUrls.size());
        //下载js css
        OfflineDownloader.downloadUrls(resourceUrls, directory, new MergingCallback(callback, downloadedFiles, failedUrls));

        LogUtils.logDebug("DownloadHtml", "downloadHtmlToParse: " + downloadedFiles.size() + "  errorList:" + failedUrls.size());

        // The callback receives the same synchronized lists that MergingCallback appends to, not
        // copies.
        callback.onResult(downloadedFiles, failedUrls);
        downloadPermits.release(1);
    }

    /**
     * 递归解析DOM，匹配html代码中js css的url
     */
    public static List<String> extractResourceUrls(Element element, String rawUrl) {
        List<String> links = new LinkedList<>();
        if (element == null || rawUrl == null) {
            return links;
        }
        // 有时可能出现非协议化的url，所以需手动加上协议
        String sUrl = Uri.parse(rawUrl).getScheme() + ":";
        String host = Uri.parse(rawUrl).getHost();
        String path = Uri.parse(rawUrl).getPath();
        String jointUrl = sUrl + "//" + host + path;

        if (element.attributes() != null && element.attributes().size() > 0) {
            Iterator attr = element.attributes().iterator();
            while (attr.hasNext()) {
                Attribute attribute = (Attribute) attr.next();
                String attrVal = attribute.getValue();
                if (TextUtils.isEmpty(attrVal)) continue;

                // Every attribute is checked, not only src or href. Testing the path instead of
                // the raw value lets "app.js?v=2" match, since the query is not part of the path.
                String preFixPath = Uri.parse(attrVal).getPath(); // 先拿到path，通过path获取后缀
                if (TextUtils.isEmpty(preFixPath)) continue;

                //协议匹配、相对路径匹配、绝对路径匹配
                if (preFixPath.endsWith(".js") || preFixPath.endsWith(".css")) {
                    if (attrVal.startsWith("//")) { // 同协议下的url
                        links.add(sUrl + attrVal);
                    } else if (attrVal.startsWith("/")) { // 相对根目录下的url
                        links.add(sUrl + "//" + host + attrVal);
                    } else if(attrVal.startsWith("./")) {
                        links.add(jointUrl.substring(0, jointUrl.lastIndexOf("/") + 1) + attrVal.replace("./", ""));
                    } else if (attrVal.startsWith("http")) {
                        links.add(attrVal);
                    }
                }
            }
        }

        if (element.childNodes() == null || element.childNodes().size() == 0) {
            return links;
        }
        List<Node> childNodes = element.childNodes();
        for (Node node : childNodes) {
            if (node instanceof Element) {
                Element childElement = (Element) node;
                links.addAll(extractResourceUrls(childElement, rawUrl));
            }
        }
        return links;
    }
}
