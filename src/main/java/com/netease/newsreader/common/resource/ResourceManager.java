/*
 * Public entry point to the resource cache. init registers ResourceConfig callbacks by business
 * name and starts syncing. The getters read the in-memory cache to return package configs or to
 * build paths to a package's files.
 */
package com.netease.newsreader.common.resource;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum ResourceManager {

    INSTANCE;

    /**
     * Keyed by constant name and filled in init before ResourceDataManager starts syncing;
     * onResourceReady reads it when a download is installed.
     */
    final Map<String, ResourceConfig> resourceConfigs = new HashMap<>();

    /**
     * The cast to T is unchecked, so a caller that asks for the wrong type gets a
     * ClassCastException only when it uses an element.
     */
    @SuppressWarnings("unchecked")
    public <T> List<Pair<String, T>> getConfigList(ResourceBizConstants biz) {
        List<ResourceDataBean> beans = ResourceCacheManager.INSTANCE.getResourceData(biz.name());
        if(beans == null) {
            return Collections.emptyList();
        }
        List<Pair<String, T>> ret = new ArrayList<>();
        for(ResourceDataBean bean: beans) {
            ret.add(new Pair<>(bean.getPackageId(), (T)bean.getConfigBean()));
        }
        return Collections.unmodifiableList(ret);
    }

    /**
     * If packageId is empty and the business has exactly one package, that package is used. If no
     * bean matches, version stays empty. For example, a single package p1 at version 3 gives a
     * path built from the business directory, p1, 3 and sub.
     */
    public String getResourcePath(ResourceBizConstants biz, String packageId, String sub) {
        if (biz == null) {
            return "";
        }
        sub = sub != null ? sub : "";
        String version = "";
        List<ResourceDataBean> beans = ResourceCacheManager.INSTANCE.getResourceData(biz.name());
        if(TextUtils.isEmpty(packageId) && beans.size() == 1) {
            packageId = beans.get(0).getPackageId();
        }
        for(ResourceDataBean bean: beans) {
            if(TextUtils.equals(packageId, bean.getPackageId())) {
                version = bean.getVersion();
            }
        }
        return ResourceCacheHelper.buildResourcePath(ResourceCacheHelper.getResourceDir(biz.name()),
                packageId, version, sub);
    }

    @WorkerThread
    public void init(Map<ResourceBizConstants, ResourceConfig> configs) {
        if(configs != null) {
            for(Map.Entry<ResourceBizConstants, ResourceConfig> entry: configs.entrySet()) {
                resourceConfigs.put(entry.getKey().name(), entry.getValue());
            }
        }
        ResourceDataManager.INSTANCE.init();
    }
}
