/*
 * Keeps the in-memory cache of resource packages for each business name, plus the package-id order
 * for each name, as one shared singleton. init must run first on a worker thread; it removes
 * invalid business data and then fills both maps from stored orders and database rows. After that,
 * callers add, replace, delete and re-sort entries. Compound steps such as iterating or sorting a
 * list lock on that list.
 */
package com.netease.newsreader.common.resource;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.netease.cm.core.utils.DataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

enum ResourceCacheManager {
    INSTANCE;

    /**
     * Maps a business name to its packages. Lists created in addResourceData are synchronizedList
     * wrappers.
     */
    private final ConcurrentHashMap<String, List<ResourceDataBean>> resourceData = new ConcurrentHashMap<>();
    /**
     * Maps a business name to its package ids in display order; sortResourceList uses this order.
     */
    private final ConcurrentHashMap<String, List<String>> resourceOrder = new ConcurrentHashMap<>();

    @WorkerThread
    void addResourceData(final String bizName, final ResourceDataBean bean) {
        if(TextUtils.isEmpty(bizName) || bean == null) {
            return;
        }

        // putIfAbsent keeps a list that another thread stored first, and the get below returns
        // whichever list was stored.
        if(!resourceData.containsKey(bizName)) {
            final List<ResourceDataBean> beans = Collections.synchronizedList(
                    new ArrayList<ResourceDataBean>());
            resourceData.putIfAbsent(bizName, beans);
        }
        List<ResourceDataBean> list = resourceData.get(bizName);
        list.add(bean);
        // Sorts only when there is more than one entry and an order is known for this name. The
        // lock keeps other threads that lock the list from seeing it half-sorted.
        if(list.size() > 1 && resourceOrder.containsKey(bizName)) {
            // sort by order
            synchronized (list) {
                ResourceCacheHelper.sortResourceList(bizName, list);
            }
        }
    }

    /**
     * Removes every package with this id while holding the list's lock, because iterating a
     * synchronized list is not atomic unless the caller locks it.
     */
    void deleteResourceData(String bizName, String packageId) {
        if(!resourceData.containsKey(bizName)) {
            return;
        }
        List<ResourceDataBean> list = resourceData.get(bizName);
        synchronized (list) {
            Iterator<ResourceDataBean> it = list.iterator();
            while(it.hasNext()) {
                ResourceDataBean bean = it.next();
                if(bean.getPackageId().equals(packageId)) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Returns a read-only view rather than a copy, so later cache changes show through it. An
     * unknown key gives an empty list.
     */
    List<ResourceDataBean> getResourceData(String key) {
        if(!resourceData.containsKey(key)) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(resourceData.get(key));
    }

    List<String> getResourceOrder(String key) {
        return resourceOrder.get(key) != null ?
                Collections.unmodifiableList(resourceOrder.get(key)) : Collections.emptyList();
    }

    /**
     * The order of steps matters: stale business data is removed before loading, the orders are
     * loaded before the resources, and old-version files are deleted against the resources just
     * loaded.
     */
    @WorkerThread
    void init() {
        ResourceCacheHelper.removeInvalidBizData();
        // load to memory cache
        resourceOrder.putAll(ResourceCacheHelper.loadPackageIdOrders());
        resourceData.putAll(ResourceCacheHelper.dumpResourceCache(ResourceDbHelper.loadAllResources()));
        ResourceCacheHelper.deleteOldVersionFiles(resourceData);
    }

    /**
     * Replaces the first entry with the same package id in place, so list order is kept. Nothing
     * is added if no entry matches or the list is empty.
     */
    void replaceResourceData(String bizName, ResourceDataBean bean) {
        if(TextUtils.isEmpty(bizName) || bean == null) {
            return;
        }
        List<ResourceDataBean> list = resourceData.get(bizName);
        if(DataUtils.valid(list)) {
            synchronized (list) {
                for(int i=0; i < list.size(); i++) {
                    ResourceDataBean data = list.get(i);
                    if(data.getPackageId().equals(bean.getPackageId())) {
                        list.set(i, bean);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Stores the new order and immediately re-sorts any cached list for this name under its lock.
     */
    void setResourceOrder(String bizName, List<String> orderList) {
        resourceOrder.put(bizName, orderList);
        List<ResourceDataBean> list = resourceData.get(bizName);
        if(list != null) {
            synchronized (list) {
                ResourceCacheHelper.sortResourceList(bizName, list);
            }
        }
    }
}
