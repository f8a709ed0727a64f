/*
 * Keeps one process-wide download manager that runs download tasks on a small thread pool, records
 * each task's state in a DownloadStore and reports progress to ReportSink listeners keyed by URL.
 * startTask records a bean in beans and in the store, then queues a task. Store changes reach the
 * ContentObserver on a background HandlerThread, which reads the beans for every URL with
 * listeners and posts a CallbackDispatcher to the main thread. The dispatcher drops ended beans
 * from beans and notifies sinks, so beans and callbacks are shared by the pool, the observer
 * thread and the main thread.
 */
package com.netease.newsreader.framework.downloader;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.framework.downloader.bean.DLBean;

import app.bootstrap.AppBootstrap;
import app.download.DownloadTaskFactory;
import app.stats.report.NoOpReportSink;
import app.stats.report.ReportSink;
import download.DownloadConfig;
import download.DownloadFileManager;
import download.DownloadRequest;
import download.DownloadStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadManager implements DownloadFileManager {
    /**
     * Unbounded queue: ThreadPoolExecutor adds threads beyond its core size only when the queue
     * refuses a task, so with this queue at most the two core threads run and the rejection
     * handler is in practice reached only after shutdown.
     */
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named DLTask #1, DLTask #2 and so on, counted over the whole life of the
            // pool.
            Thread thread = new Thread(r, "DLTask #" + this.threadNumber.getAndIncrement());
            return thread;
        }
    };



    /**
     * Core size 2, maximum 6, and extra idle threads end after 3 seconds; a rejected task is only
     * logged and never runs.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(2, 6, 3, TimeUnit.SECONDS, taskQueue, threadFactory, new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            NTLog.e("DownloadManager", "POOL QUEUE FULL");
        }
    }) {
        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
        }
    };
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built manager.
     */
    private static volatile DownloadFileManager instance = null;
    private Handler mainHandler;
    private DownloadStore dbManager;
    /**
     * URL to bound listeners; the observer queries the store only for URLs that are keys here.
     */
    private Map<String, List<ReportSink>> callbacks;
    /**
     * URL to bean for each task this manager tracks; isCached and startTask use it to avoid a
     * second task for the same URL, and the dispatcher removes entries when a task ends.
     */
    private volatile Map<String, DLBean> beans;
    /**
     * Prefix for relative file names; when defaulted it ends with a slash.
     */
    private String downloadDir;
    /**
     * Runs on the main thread with one batch of beans read from the store, updating beans and
     * telling the sinks bound to each URL.
     */
    private static class CallbackDispatcher implements Runnable {
        private Map<String, List<ReportSink>> callbacks;
        private Map<String, DLBean> beans;
        private List<DLBean> tasks;

        public CallbackDispatcher(Map<String, DLBean> beans, List<DLBean> tasks, Map<String, List<ReportSink>> callbacks) {
            this.tasks = tasks;
            this.callbacks = callbacks;
            this.beans = beans;
        }

        /**
         * Picks the sink method by status: 1001 and 1002 only report, while 1003, 1004 and 1005
         * also unbind the sink. For example a bean with status 1003 and 500 of 500 bytes unbinds
         * each sink, then calls logDuration with 500 and 500, then logError.
         */
        private void dispatchCallbacks(DLBean bean) {
            String key = bean.realUrl;
            int status = bean.getStatus();
            long currentBytes = bean.getCurrentBytes();
            long totalBytes = bean.getTotalBytes();
            if (callbacks == null) {
                return;
            }
            List<ReportSink> reportSinks = callbacks.get(key);
            if ((reportSinks == null) || (reportSinks.isEmpty())) {
                return;
            }
            // Works on a copy so that sinks may bind or unbind while they are told. Ended sinks
            // are removed from the stored list before they hear of the end.
            List<ReportSink> stored = reportSinks;
            reportSinks = new ArrayList<>(reportSinks);
            Iterator<ReportSink> iterator = reportSinks.listIterator();
            ReportSink callback;
            while (iterator.hasNext()) {
                callback = iterator.next();
                if (callback == null) {
                    continue;
                }
                switch (status) {
                    case 1001:
                        callback.logWarning(key);
                        break;
                    case 1002:
                        callback.logDuration(key, currentBytes, totalBytes);
                        break;
                    case 1003:
                        stored.remove(callback);
                        callback.logDuration(key, currentBytes, totalBytes);
                        callback.logError(key);
                        break;
                    case 1004:
                        stored.remove(callback);
                        callback.logTiming(key, currentBytes, totalBytes);
                        break;
                    case 1005:
                        stored.remove(callback);
                        callback.logEvent(key, status, "");
                        break;
                }
            }
            // The entry is kept even when the list is empty, so the observer keeps querying that
            // URL.
        }

        /**
         * Statuses 1003, 1004 and 1005 end tracking, so a later startTask for that URL starts a
         * new task.
         */
        private void removeFinished(String realUrl, int status) {
            switch (status) {
                case 1003:
                case 1004:
                case 1005:
                    beans.remove(realUrl);
            }
        }

        @Override
        public void run() {
            if (tasks == null) {
                return;
            }
            // Removal comes before dispatch, so a sink that restarts the URL from its callback
            // finds it untracked.
            for (DLBean bean : tasks
            ) {
                removeFinished(bean.realUrl, bean.getStatus());
                dispatchCallbacks(bean);
            }
        }
    }

    private ContentObserver observer;
    private HandlerThread handlerThread;

    /**
     * Takes the store and directory from the downloader config, falling back to the default store
     * and to download_files under the external cache, when storage is emulated and that cache
     * exists, or else under the internal cache.
     */
    private DownloadManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        callbacks = new ConcurrentHashMap<>();
        beans = new ConcurrentHashMap<>();

        DownloadConfig config = AppBootstrap.getInstance().getConfig().getDownloaderConfig();
        if (config != null) {
            DownloadStore dbManager = config.getStore();
            if (dbManager == null) {
                dbManager = DefaultDownloadDbManagerImpl.getInstance();
            }
            this.downloadDir = config.getTag();
            this.dbManager = dbManager;
        }
        if (dbManager == null) {
            dbManager = DefaultDownloadDbManagerImpl.getInstance();
        }
        if (TextUtils.isEmpty(downloadDir)) {
            if (android.os.Environment.isExternalStorageEmulated() && Core.context().getExternalCacheDir() != null) {
                downloadDir = Core.context().getExternalCacheDir().getPath() + "/download_files/";
            } else {
                downloadDir = Core.context().getCacheDir().getPath() + "/download_files/";
            }
        }
        handlerThread = new HandlerThread("DownloadHandlerThread");
        handlerThread.start();
        // The observer's handler runs on the HandlerThread, so the store query in getAll stays off
        // the main thread; only dispatch is posted to mainHandler.
        observer = new ContentObserver(new Handler(handlerThread.getLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // Snapshot of the URLs that had listeners when the change arrived.
                List<String> urls = new ArrayList<>();
                if (callbacks != null) {
                    for (String url :
                            callbacks.keySet()) {
                        urls.add(url);
                    }
                }
                List<DLBean> datas = dbManager.getAll(urls);
                if (datas != null) {
                    mainHandler.post(new CallbackDispatcher(beans, datas, callbacks));
                }
            }
        };
        // Listens to descendants too, so a change to any row URI under the store's URI counts; a
        // failed registration is only printed.
        try {
            Core.context().getContentResolver().registerContentObserver(dbManager.getContentUri(), true, observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores empty URLs and null sinks; a sink already in the URL's list, compared by equals, is
     * not added twice.
     */
    private void addCallback(String realUrl, ReportSink reportSink) {
        if (TextUtils.isEmpty(realUrl) || reportSink == null) {
            return;
        }
        if (callbacks.get(realUrl) != null) {
            List<ReportSink> sinks = callbacks.get(realUrl);
            if (!sinks.contains(reportSink)) {
                sinks.add(reportSink);
            }
        } else {
            List<ReportSink> sinks = new ArrayList<>();
            sinks.add(reportSink);
            callbacks.put(realUrl, sinks);
        }
    }

    private void checkInit() {
        if (dbManager == null) {
            throw new IllegalStateException("method init(IDownloadDbManager downloadDbManager) must be invoked before.");
        }
    }

    private void prepareTask(DownloadRequest request, DLBean bean) {
        request.isResumable();
    }

    public static DownloadFileManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Unbinds the sink from every URL, comparing by identity, and drops URLs left with no sinks so
     * the observer stops querying them.
     */
    private void dropCallback(ReportSink reportSink) {
        if (reportSink == null) {
            return;
        }
        Iterator<Map.Entry<String, List<ReportSink>>> iterator = callbacks.entrySet().iterator();
        while (iterator.hasNext()) {
            List<ReportSink> list = iterator.next().getValue();
            Iterator<ReportSink> sinkIterator = list.iterator();
            while (sinkIterator.hasNext()) {
                ReportSink sink = sinkIterator.next();
                if (sink == reportSink) {
                    sinkIterator.remove();
                }
            }
            if (list.size() == 0) {
                iterator.remove();
            }
        }
    }

    @Override
    public void clearCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DLBean bean = beans.get(url);
        if (bean != null) {
            bean.isStop = true;
            bean.status = 1004;
            dbManager.update2(bean, true);
        }
        beans.remove(url);
    }

    @Override
    public File getCacheFile(String url) {
        if (isCached(url)) {
            return null;
        }
        DLBean bean = dbManager.getByUrl(url);
        if (bean != null && !TextUtils.isEmpty(bean.dirPath)) {
            File file = new File(bean.dirPath);
            if (file.exists() && file.length() == bean.totalBytes) {
                return file;
            }
        }
        return null;
    }

    @Override
    public DLBean createTask(String url, String fileName, @NonNull ReportSink reportSink) {
        return startTask(
                new DownloadRequest(url, fileName).setPriority(101).setTarget(reportSink)
        );
    }

    @Override
    public void bindTarget(String url, ReportSink reportSink) {
        checkInit();
        addCallback(url, reportSink);
    }

    @Override
    public boolean hasFile(String key) {
        boolean contained = dbManager.exists(key);
        if (contained) {
            File file = new File(key);
            if (file.exists()) {
                file.delete();
            }
        }
        return contained;
    }

    @Override
    public DownloadStore getStore() {
        checkInit();
        return dbManager;
    }

    @Override
    public File getFileForPart(String url, String targetPath, int priority) {
        try {
            return executor.submit(new Callable<File>() {
                @Override
                public File call() throws Exception {
                    DLBean tmp = new DLBean(
                    );
                    tmp.realUrl = url;
                    tmp.dirPath = targetPath;
                    tmp.type = priority;
                    DownloadTaskFactory.createDownloadTask(tmp).run();
                    File file = null;
                    if (tmp.status == 1003) {
                        file = new File(targetPath);
                    }
                    return file;
                }
            }).get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void removeTarget(ReportSink reportSink) {
        checkInit();
        dropCallback(reportSink);
    }

    @Override
    public boolean isCached(String realUrl) {
        if (TextUtils.isEmpty(realUrl)) {
            return false;
        }
        return beans.containsKey(realUrl);
    }

    @Override
    public DLBean startTask(DownloadRequest request) {
        checkInit();
        if (isCached(request.getUrl())) {
            bindTarget(request.getUrl(), request.getTarget());
            return beans.get(request.getUrl());
        }
        boolean hasCallback = request.getTarget() != null;
        // A stored bean is reused, so its earlier byte counts and type carry over; only a new bean
        // takes the request priority as type.
        DLBean bean = dbManager.getByUrl(request.getUrl());
        if (bean == null) {
            bean = new DLBean();
            bean.realUrl = request.getUrl();
            bean.type = request.getPriority();
        }
        bean.dirPath = request.getFileName();
        bean.status = 1001;
        bean.hasListener = hasCallback;
        bean.isStop = false;
        bean.ignoreParams = request.getParts();
        // With an empty URL or file name, status 1005 goes straight to the sink and the bean is
        // never stored, tracked or run.
        if (TextUtils.isEmpty(request.getUrl()) || TextUtils.isEmpty(request.getFileName())) {
            bean.status = 1005;
            if (hasCallback) {
                request.getTarget().logEvent(request.getUrl(), bean.status, "");
            }
            return bean;
        }
        if (!request.getUrl().startsWith("http://") && !request.getUrl().startsWith("https://")) {
            request.setUrl("http://" + request.getUrl());
            bean.realUrl = request.getUrl();
        }
        // A relative name keeps only the part after its last slash, with : / ? & turned into
        // underscores, under downloadDir: img/pic?a=1&b=2 becomes downloadDir plus pic_a=1_b=2.
        // Names over 255 chars are cut to 254. Absolute paths are used as given.
        if (!request.getFileName().startsWith("/")) {
            String fileName = request.getFileName().substring(request.getFileName().lastIndexOf("/") + 1);
            fileName = fileName.replaceAll("[:/\\?&]", "_");
            if (fileName.length() > 255) {
                fileName = fileName.substring(0, 254);
            }
            bean.dirPath = downloadDir + fileName;
        } else {
            bean.dirPath = request.getFileName();
        }
        // The sink is bound and the bean tracked before the store write and the queueing, so the
        // observer change these cause already finds this URL.
        bindTarget(request.getUrl(), request.getTarget());
        beans.put(request.getUrl(), bean);
        prepareTask(request, bean);
        dbManager.update2(bean, true);
        executor.execute(DownloadTaskFactory.createDownloadTask(bean));
        return bean;
    }

    @Override
    public DLBean findTask(String url, String fileRawPath) {
        return createTask(url, fileRawPath, 101);
    }

    @Override
    public boolean removeTask(String taskId) {
        DLBean bean = dbManager.getByTaskId(taskId);
        if (bean != null && !TextUtils.isEmpty(bean.dirPath)) {
            File file = new File(bean.dirPath);
            if (file.exists()) {
                file.delete();
            }
            return dbManager.isDownloading(taskId);
        }
        return false;
    }

    /**
     * Same as startTask with a no-op sink, so the bean is still recorded with hasListener true.
     */
    public DLBean createTask(String url, String fileName, int priority) {
        return startTask(
                new DownloadRequest(url, fileName).setPriority(priority).setTarget(
                        new NoOpReportSink()
                )
        );
    }
}
