/*
 * Keeps one process-wide queue of download requests and fetches them one at a time on a background
 * task. Each result goes to the one registered listener whose callback tag equals the request's
 * callbackTag. Callers register with addListener and then submit with putResource, which queues
 * the request and starts a worker unless one is already running. The downloading flag lets only
 * one worker loop start at a time. The puttingData flag keeps an idle loop alive while an add is
 * in progress. Per request, results are delivered either on the worker thread or posted to the
 * main looper.
 */
package com.netease.newsreader.common.resource.queue;

import android.os.Handler;
import android.os.Looper;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.framework.downloader.DownloadManager;
import com.netease.newsreader.support.utils.encrypt.EncryptUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import app.cache3.CacheDirectories;
import log.LogTag;
import app.util3.JsonUtils;

/**
 * 应用下载队列
 */
public abstract class DownloadQueue<T, R> implements ResourceQueue<T, R> {

    /**
     * Returns the enum singleton, so every caller shares one queue and one listener list. Impl
     * implements the raw ResourceQueue, so the T and R here are unchecked.
     */
    public static <T, R> ResourceQueue<T, R> getInstance() {
        return Impl.INSTANCE;
    }

    private enum Impl implements ResourceQueue {
        INSTANCE;

        /**
         * True from the moment a caller wins the compareAndSet in startDownload until the worker
         * loop ends. While it is true, further startDownload calls do nothing.
         */
        private AtomicBoolean downloading = new AtomicBoolean(false);

        /**
         * Raised only around queue.add, so a worker that polls an empty queue during an add keeps
         * looping instead of exiting.
         */
        private AtomicBoolean puttingData = new AtomicBoolean(false);

        /**
         * Bound to the main looper; used only for requests whose callbackMainThread is true.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        /**
         * 下载队列
         */
        private LinkedBlockingQueue<DownloadQueueParam<?, ?>> queue = new LinkedBlockingQueue<>();

        /**
         * 监听者
         */
        private List<DownloadListener2<?, ?>> listeners = Collections.synchronizedList(new ArrayList<DownloadListener2<?, ?>>());

        @Override
        public void addListener(DownloadListener2 listener) {
            if (listener != null) {
                listeners.add(listener);
            }
        }

        @Override
        public void putResource(DownloadQueueParam param) {
            // A null param, empty url, null tag or null callbackTag is dropped silently, with no
            // listener callback. This guarantees callTag is non-null in notifyListeners.
            if (!DownloadQueueParam.isValid(param)) {
                return;
            }
            puttingData.set(true);
            queue.add(param);
            puttingData.set(false);
            NTLog.i(LogTag.create(NTTagCategory.DOWNLOAD_QUEUE, "put resource"), param.toString());
            startDownload();
        }

        public void removeListener(DownloadListener2 listener) {
            if (listener != null) {
                listeners.remove(listener);
            }
        }

        /**
         * 开始下载队列内容
         */
        public void startDownload() {
            // Only the caller that flips the flag from false to true launches a task. Later
            // callers return at once, because the running loop will poll their item.
            if (downloading.compareAndSet(false, true)) {
                Core.task().call(new Runnable() {
                    @Override
                    public void run() {
                        while (true) {
                            final DownloadQueueParam param = queue.poll();
                            if (param != null) {
                                String[] urlArrays = param.url.split("/");
                                if (urlArrays.length > 0) {
                                    String fileName = urlArrays[urlArrays.length - 1];
                                    // The target path is the download-queue directory plus the
                                    // url's MD5 plus the file name. The same url therefore always
                                    // maps to the same file, and equal names from different urls
                                    // do not collide. A null or missing result is reported as a
                                    // failure in notifyListeners.
                                    final File downloaded = DownloadManager.getInstance().getFileForPart(param.url,
                                            CacheDirectories.getDownloadQueueDir() + EncryptUtils.getMd5Code(param.url) + File.separator + fileName,
                                            101);
                                    // downloaded and param are final so the posted Runnable can
                                    // capture them; the notification then runs later on the main
                                    // thread while the loop continues.
                                    if (param.callbackMainThread) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                notifyListeners(downloaded, param.tag, param.callbackTag);
                                            }
                                        });
                                    } else {
                                        notifyListeners(downloaded, param.tag, param.callbackTag);
                                    }
                                }
                            } else {
                                //如果队列中没有且没有正在放数据，则可以退出当下循环
                                if (!puttingData.get()) {
                                    // The loop exits only when the poll found nothing and no add
                                    // is in progress.
                                    break;
                                }
                            }
                        }
                        downloading.set(false);
                        // An item added after the last empty poll but before the flag was cleared
                        // saw downloading as true and started nothing. Rechecking the queue here
                        // picks that item up.
                        if (!queue.isEmpty()) {
                            startDownload();
                        }
                    }
                }).enqueue();
            }
        }

        /**
         * 通知监听者
         */
        private void notifyListeners(File downloaded, Object tag, Object callTag) {
            // Iterating a copy lets callbacks add or remove listeners without disturbing the
            // synchronized list during the loop.
            for (DownloadListener2<?, ?> listener : new ArrayList<DownloadListener2<?, ?>>(listeners)) {
                // getCallbackTag is compared with equals, so a listener returning null simply
                // never matches.
                if (!callTag.equals(listener.getCallbackTag())) {
                    continue;
                }
                if (downloaded == null || !downloaded.exists()) {
                    NTLog.i(LogTag.create(NTTagCategory.DOWNLOAD_QUEUE, "download error"), "tag: " + JsonUtils.toJsonWithAdapters(tag) + ".");
                    ((DownloadListener2) listener).onResourceDownloadFail(tag);
                } else {
                    ((DownloadListener2) listener).onResourceReady(tag, downloaded);
                    NTLog.i(LogTag.create(NTTagCategory.DOWNLOAD_QUEUE, "download success"), "file: " + downloaded.getAbsolutePath() + ". tag: " + JsonUtils.toJsonWithAdapters(tag) + ".");
                }
                // Stops after the first matching listener, so only one listener hears about each
                // download even when several share the same callback tag.
                break;
            }
        }
    }
}
