/*
 * Syncs resources. init loads the local cache and then requests the resource list from the
 * network. On success it diffs the response against the cache, deletes removed files, updates
 * changed configs, saves the order and queues the needed downloads. Each finished download is
 * installed, and the matching ResourceConfig is notified on the main thread. The singleton acts as
 * both the download listener and its callback tag.
 */
package com.netease.newsreader.common.resource;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.WorkerThread;

import com.android.volley.VolleyError;
import com.netease.cm.core.utils.DataUtils;
import com.netease.cm.core.utils.FileUtils;
import com.netease.newsreader.common.resource.queue.DownloadListener2;
import com.netease.newsreader.common.resource.queue.DownloadQueue;
import com.netease.newsreader.common.resource.queue.DownloadQueueParam;
import com.netease.newsreader.common.resource.queue.ResourceQueue;

import java.io.File;
import java.util.List;
import java.util.Map;

import app.data2.ResourceEntry;
import app.net.volley.ResponseListener;

@WorkerThread
enum ResourceDataManager implements DownloadListener2<ResourceEntry, ResourceDataManager> {

    INSTANCE;

    /**
     * Bound to the main looper, so onConfigReady callbacks run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public ResourceDataManager getCallbackTag() {
        return this;
    }

    /**
     * Network errors are ignored, so only the data loaded from the local cache is available.
     */
    @WorkerThread
    public void init() {
        ResourceCacheManager.INSTANCE.init();

        ResourceNetLoader.loadFromNetwork(new ResponseListener<Map<String, List<ResourceDataBean>>>()
        {
            @Override
            public void onErrorResponse(int requestId, VolleyError error) {}

            @Override
            public void onResponse(int requestId, Map<String, List<ResourceDataBean>> result) {
                checkAndDownloadNetData(result);
            }
        });
    }

    @Override
    public void onResourceDownloadFail(ResourceEntry params) {}

    /**
     * The entry's local path holds the business name and its name holds the package id, matching
     * how ResourceDbHelper maps them. The downloaded file is deleted whether or not installation
     * succeeds.
     */
    @Override
    public void onResourceReady(final ResourceEntry params, File file) {
        if (ResourceCacheHelper.installDownloadedResource(params, file)) {
            final ResourceConfig config = ResourceManager.INSTANCE.resourceConfigs.get(params.getLocalPath());
            if (config != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        config.onConfigReady(params.getName());
                    }
                });
            }
        }
        FileUtils.deleteFile(file);
    }

    /**
     * Registers this object as a listener before queuing. saveResourceOrders runs even when diff
     * is null. Each queued entry passes its kind first, and ResourceDbHelper fills kind with the
     * zip url.
     */
    private void checkAndDownloadNetData(Map<String, List<ResourceDataBean>> netData) {
        ResourceQueue queue = DownloadQueue.getInstance();
        queue.addListener(this);
        ResourceCacheHelper.ResourceDiff diff = ResourceCacheHelper.diffResources(netData);
        if(diff != null) {
            ResourceCacheHelper.deleteResourceFiles(diff.deleteResources);
            ResourceCacheHelper.updateResourceCache(diff.updateConfigResources);
        }
        ResourceCacheHelper.saveResourceOrders(netData);
        if(diff != null && DataUtils.valid(diff.downloadResources)) {
            for(ResourceEntry model: diff.downloadResources) {
                queue.putResource(new DownloadQueueParam<>(
                        model.getKind(), model, ResourceDataManager.this, false));
            }
        }
    }
}
