/*
 * Keeps in-memory tables built from the offline-package configuration and answers lookups from the
 * web layer. updateConfig clears and refills every table from a ConfigData. After that,
 * resolveLocalPath maps a request URL to a package file or a downloaded html copy, and
 * applyNavBarMode and the host checks read the same tables. A broadcast page URL triggers
 * preloadForUrl, which starts pre-requests and preloads button icons; pollPreRequestTask later
 * hands a started task to the matching real request and removes it. One lazily created instance
 * shares this state across threads.
 */
package com.netease.sdk.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.sdk.h5default.bean.SetNavBar;
import com.netease.sdk.h5default.bean.UrlParam;
import com.netease.sdk.offline.config.bean.ConfigData;
import com.netease.sdk.offline.config.bean.ConfigDataItem;
import com.netease.sdk.offline.config.bean.OfflineDownloadFile;
import com.netease.sdk.offline.config.bean.PreRequestApi;
import com.netease.sdk.offline.pretask.PreRequestTask;
import com.netease.sdk.request.RequestTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.offline.HtmlDownloader;

import app.webcore.WebCore;

import app.util4.LogUtils;

import app.util4.CommonUtils;

import intercept.ResourceInterceptor;

public class OffLineResManager {
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile OffLineResManager instance;

    private List<String> hosts;
    private List<String> reportHosts;
    private List<String> thirdSitePreloadHosts;
    private Map<String, String> offlineDirs;                 //离线下载的本地路径: 子项的url_ 对应的 离线资源路径
    private Map<String, OfflineDownloadFile> downloadFiles;
    private Map<String, SetNavBar.Buttons> navButtons;       //配置页面对应的预设按钮
    private Map<String, String> navBarModes;                   //配置页面对应的导航条模式

    private Map<String, List<PreRequestApi>> preRequestApis;  //配置页面对应的预请求接口
    private Map<String, List<PreRequestTask>> preRequestTasks; //配置页面对应的预请求任务
    /**
     * Created once in the constructor; it calls back into this singleton through getInstance.
     */
    private ResourceInterceptor interceptor;
    private boolean ready;

    private OffLineResManager() {
        hosts = new CopyOnWriteArrayList<>();
        reportHosts = new CopyOnWriteArrayList<>();
        thirdSitePreloadHosts = new CopyOnWriteArrayList<>();
        offlineDirs = new ConcurrentHashMap<>();
        downloadFiles = new HashMap<>();
        navButtons = new ConcurrentHashMap<>();
        navBarModes = new ConcurrentHashMap<>();
        preRequestApis = new ConcurrentHashMap<>();
        preRequestTasks = new ConcurrentHashMap<>();
        interceptor = new OffLineResWebInterceptor();
    }

    public static OffLineResManager getInstance() {
        if (instance == null) {
            synchronized (OffLineResManager.class) {
                if (instance == null) {
                    instance = new OffLineResManager();
                }
            }
        }
        return instance;
    }

    /**
     * Chooses the first configured key that is a substring of currentUrl. If several keys match,
     * the winner follows ConcurrentHashMap iteration order, which is not fixed.
     */
    private void preloadForUrl(String currentUrl) {
        if (TextUtils.isEmpty(currentUrl)) {
            return;
        }
        //找到当前 url 所包含的配置 key
        String url = "";
        if (preRequestApis != null && preRequestApis.size() > 0) {
            for (String key : preRequestApis.keySet()) {
                if (currentUrl.contains(key)) {
                    url = key;
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // 1. 重置该页面的预请求任务
        List<PreRequestApi> apiList = preRequestApis.get(url);
        if (apiList != null && apiList.size() > 0) {
            // Earlier tasks for this page are dropped before new ones are made, so
            // pollPreRequestTask only sees tasks from the latest load of the page.
            List<PreRequestTask> tasks = preRequestTasks.get(url);
            if (DataUtils.valid(tasks)) {
                tasks.clear();
            } else {
                tasks = new CopyOnWriteArrayList<>();
                preRequestTasks.put(url, tasks);
            }
            for (PreRequestApi preRequest : apiList) {
                // 2. 生成预请求任务
                PreRequestTask task = preRequest.generatePreRequestTask(currentUrl);
                // Adding the task before runRequest makes it visible to pollPreRequestTask even
                // while its request is still running.
                tasks.add(task);
                // 3. 预请求
                task.runRequest();
            }
        }
        // 4. 预加载按钮图片
        SetNavBar.Buttons buttons = navButtons.get(url);
        // Each icon is preloaded only if present; a null buttons entry, a null button or an empty
        // icon is skipped.
        if (buttons != null && buttons.back != null && !TextUtils.isEmpty(buttons.back.icon)) {
            WebCore.loadPreloadUrl(buttons.back.icon);
        }
        if (buttons != null && buttons.close != null && !TextUtils.isEmpty(buttons.close.icon)) {
            WebCore.loadPreloadUrl(buttons.close.icon);
        }
        if (buttons != null && buttons.optional != null && buttons.optional.size() > 0) {
            for (SetNavBar.Optional optional : buttons.optional) {
                if (optional != null && !TextUtils.isEmpty(optional.icon)) {
                    WebCore.loadPreloadUrl(optional.icon);
                }
            }
        }
    }

    /**
     * Finds the local file for a request and returns "" when none exists. For html it tries the
     * package dir mapped to currentUrl exactly, then any key that currentUrl ends with, and
     * appends index.html. For example, key "a.b/p.html" mapped to "/root/abc" gives
     * "/root/abc/index.html". If that file is missing, it falls back to HtmlDownloader's path for
     * originUrl.
     */
    String resolveLocalPath(final String currentUrl, final String originUrl, final String mimeType) {
        String localPath = "";
        if (TextUtils.equals(mimeType, "text/html")) {
            localPath = offlineDirs.get(currentUrl);
            if (TextUtils.isEmpty(localPath)) {
                for (String key : offlineDirs.keySet()) {
                    if (currentUrl.endsWith(key)) {
                        localPath = offlineDirs.get(key);
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(localPath)) {
                localPath = localPath + File.separator + "index.html"; // 离线资源目录/index.html
                if (new File(localPath).exists()) {
                    return localPath;
                }
            }

            //按原始链接查找本地文件
            String md5Name = HtmlDownloader.getHtmlPath(originUrl);
            if (new File(md5Name).exists()) {
                return md5Name;
            }
        } else {
            for (String key : hosts) {
                if (currentUrl.startsWith(key)) {
                    String resPathFull = currentUrl.replace(key, "");
                    for (String v : offlineDirs.values()) {
                        localPath = v + resPathFull;
                        if (isInsideDir(v, localPath) && new File(localPath).exists()) {
                            return localPath;
                        }
                    }
                }
                //按原始链接查找本地文件
                String md5Name = HtmlDownloader.getHtmlPath(originUrl);
                if (new File(md5Name).exists()) {
                    return md5Name;
                }
            }
        }

        return "";
    }

    /**
     * Compares canonical paths, so ".." segments are resolved before the check. A path equal to
     * dir or beneath it passes, and an I/O error counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isThirdSitePreload(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Entries are passed to CommonUtils.matchesAnyRegex as an array, whereas reportHosts below
        // are plain substring tests.
        return CommonUtils.matchesAnyRegex(url, thirdSitePreloadHosts.toArray(new String[0]));
    }

    public boolean isReportHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String key : reportHosts) {
            if (url.contains(key)) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    public ConfigData updateConfig(ConfigData configData) {
        // A null config leaves every current table as it was and returns an empty ConfigData, so
        // callers never get null.
        if (configData == null) {
            return new ConfigData();
        }
        long time = System.currentTimeMillis();

        // Every table is cleared before refilling, so keys missing from the new config stop
        // matching and pre-request tasks from the old config are dropped.
        hosts.clear();
        offlineDirs.clear();
        navButtons.clear();
        navBarModes.clear();
        reportHosts.clear();
        preRequestApis.clear();
        preRequestTasks.clear();
        thirdSitePreloadHosts.clear();

        hosts.addAll(configData.getHosts());
        thirdSitePreloadHosts.addAll(configData.getThirdSitePreload());
        reportHosts.addAll(configData.getReportHosts());

        for (ConfigDataItem item : configData.getOffLines().values()) {
            // Items without a resource status or md5_1 are skipped whole, so their URLs get no
            // offline dir, buttons, bar mode or pre-request APIs.
            if (item.getResStatus() == null || TextUtils.isEmpty(item.getResStatus().getMd5_1())) {
                continue;
            }
            for (String key : item.getUrl()) {
                // The package dir is the root dir and md5_1 joined with no separator, and every
                // URL of the item maps to that same dir.
                offlineDirs.put(key, item.getResStatus().getResRootDir() + item.getResStatus().getMd5_1());
                if (item.getButtons() != null) {
                    navButtons.put(key, item.getButtons());
                }
                if (!TextUtils.isEmpty(item.getNavBarMode())) {
                    navBarModes.put(key, item.getNavBarMode());
                }

                List<PreRequestApi> apiList = item.getApiList();
                if (apiList != null) {
                    if (apiList.size() > 0) {
                        List<PreRequestApi> listPerRequestTasks = preRequestApis.get(key);
                        if (listPerRequestTasks == null) {
                            listPerRequestTasks = new ArrayList<>();
                            preRequestApis.put(key, listPerRequestTasks);
                        }
                        // APIs are appended rather than replaced, so two items listing the same
                        // URL key both add to its list.
                        listPerRequestTasks.addAll(apiList);
                    }
                }

            }
        }
        LogUtils.logDebug("OffLineResManager", "部署离线资源 耗费: " + (System.currentTimeMillis() - time) + " ms");
        return configData;
    }

    public UrlParam applyNavBarMode(@NonNull Uri origin, UrlParam settings) {
        String noProtocolOriginUrl = "//" + origin.getHost() + origin.getPath();
        String mode = navBarModes.get(noProtocolOriginUrl);
        if (!TextUtils.isEmpty(mode)) {
            if (settings == null) {
                settings = new UrlParam();
            }
            settings.setNavDefBarMode(!TextUtils.equals(mode, SetNavBar.TYPE_MODE));
        }
        return settings;
    }

    /**
     * Finds the page key the same way as preloadForUrl. It then returns the first task that
     * RequestTask.match pairs with requestTask and removes it, so later polls do not see it again.
     * The lists come from preloadForUrl as CopyOnWriteArrayList, so removing an entry inside the
     * loop does not disturb the iteration.
     */
    public PreRequestTask pollPreRequestTask(String currentUrl, RequestTask requestTask) {
        if (TextUtils.isEmpty(currentUrl) || requestTask == null) {
            return null;
        }
        //找到当前 url 所包含的配置 key
        String url = "";
        if (preRequestApis != null && preRequestApis.size() > 0) {
            for (String key : preRequestApis.keySet()) {
                if (currentUrl.contains(key)) {
                    url = key;
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        List<PreRequestTask> preRequestTasks = this.preRequestTasks.get(url);
        if (preRequestTasks == null || preRequestTasks.size() == 0) {
            return null;
        }
        //取出第一个匹配的预请求任务
        for (PreRequestTask task : preRequestTasks) {
            if (RequestTask.match(task, requestTask)) {
                preRequestTasks.remove(task);
                return task;
            }
        }
        return null;
    }


    public ResourceInterceptor getInterceptor() {
        return interceptor;
    }

    /**
     * Whether an offline copy of the page at url is stored (a package's index.html or a
     * downloaded html file).
     */
    public boolean isOfflineResAvailable(String url) {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(resolveLocalPath(url, url, "text/html"));
    }

    public boolean isOfflineEnabled() {
        return WebCore.isEngineAvailable() || ready;
    }

    public static class LoadUrlReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Only this action is handled; the URL comes from the LOAD_URL_KEY extra, and an empty
            // one is ignored.
            if (TextUtils.equals(intent.getAction(), "com.netease.sdk.web.LOAD_URL_ACTION")) {
                final String loadUrl = intent.getStringExtra("LOAD_URL_KEY");
                if (TextUtils.isEmpty(loadUrl)) {
                    return;
                }

                // The preload is queued on Core.task() rather than run inside onReceive.
                Core.task().call(new Runnable() {
                    @Override
                    public void run() {
                        OffLineResManager.getInstance().preloadForUrl(loadUrl);
                    }
                }).enqueue();


            }

        }
    }
}
