/*
 * Keeps downloaded resource packages in step across several stores: the in-memory
 * ResourceCacheManager, the database through ResourceDbHelper, the per-bizType id order in
 * ConfigResource, and the unpacked files under the download resources directory. diffResources
 * compares a remote list with the memory cache and yields a ResourceDiff of deletions, downloads
 * and config-only updates. installDownloadedResource verifies and unzips each download, then
 * registers it in memory and the database. The delete methods remove entries from memory, the
 * database and disk. dumpResourceCache and sortResourceList rely on the order that
 * saveResourceOrders stored in ResourceCacheManager, so that order must be set before sorting for
 * the stored order to apply.
 */
package com.netease.newsreader.common.resource;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.newsconfig.ConfigResource;
import com.netease.newsreader.support.utils.encrypt.EncryptUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.data2.ResourceEntry;

import app.util3.JsonUtils;
import app.io.FileUtil;
import app.io.ZipUtils;
import log.LogTag;
import app.version.AppVersionModel;
import app.cache3.CacheDirectories;

/**
 * 处理数据加载、diff 以及保存
 *
 */
class ResourceCacheHelper {

    /**
     * 打印加载的数据
     *
     * @return 解析并填充 config 的缓存数据
     */
    static Map<String, List<ResourceDataBean>> dumpResourceCache(Map<String, List<ResourceDataBean>> map) {
        // A null map yields an immutable empty map, so callers must not add to the result.
        if (map == null) {
            NTLog.i(LogTag.create(NTTagCategory.DOWNLOAD_RESOURCE, "resource cache db"), "empty");
            return Collections.emptyMap();
        }

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, List<ResourceDataBean>> entry : map.entrySet()) {
            // Sorting and config parsing change the lists inside the given map in place, and the
            // same map is returned.
            if (DataUtils.getListSize(entry.getValue()) > 1) {
                sortResourceList(entry.getKey(), entry.getValue());
            }

            for (ResourceDataBean item : entry.getValue()) {
                applyResourceConfig(entry.getKey(), item);
            }

            builder.append("key: ").append(entry.getKey()).append(". value: ");
            for (ResourceDataBean item : entry.getValue()) {
                builder.append(JsonUtils.toJsonWithAdapters(item)).append(". ");
            }
        }

        NTLog.i(LogTag.create(NTTagCategory.DOWNLOAD_RESOURCE, "resource cache db"), builder.toString());
        return map;
    }

    /**
     * 下载完成，解压文件，保存到 db
     *
     * @return 是否成功
     */
    static boolean installDownloadedResource(ResourceEntry cache, File file) {
        if (cache == null || file == null) {
            return false;
        }

        // The expected checksum is the MD5 of the file's MD5 joined with a fixed string and the
        // remote URL, compared against the value that cache.getSize() returns; on a mismatch
        // nothing is unzipped or saved.
        String calculatedMd5 = EncryptUtils.getMd5Code(EncryptUtils.getMd5Code(file) + "YOUR_RESOURCE_SALT" + cache.getRemoteUrl());
        if (!TextUtils.equals(cache.getSize(), calculatedMd5)) {
            NTLog.i(LogTag.create(NTTagCategory.DOWNLOAD_RESOURCE, "md5 error:"),
                    "data: " + JsonUtils.toJsonWithAdapters(cache) + ". calculatedMd5: " + calculatedMd5);
            return false;
        }

        try {
            // The target is buildResourcePath(getResourceDir(localPath), name, remoteUrl, ""),
            // which ends in a separator. Any unzip exception is logged and the method reports
            // failure before memory or the database are touched.
            ZipUtils.unzip(file.getPath(), buildResourcePath(getResourceDir(cache.getLocalPath()), cache.getName(), cache.getRemoteUrl(), ""));
        } catch (Exception e) {
            e.printStackTrace();
            NTLog.i(LogTag.create(NTTagCategory.DOWNLOAD_RESOURCE, "unzip error:"),
                    "data: " + JsonUtils.toJsonWithAdapters(cache) + ". file: " + file.getAbsolutePath());
            return false;
        }

        // The config is parsed before the entry goes into memory, so readers of the cache see a
        // filled config bean. The database row is saved even when toResourcePair returns null.
        Pair<String, ResourceDataBean> pair = ResourceDbHelper.toResourcePair(cache);
        if (pair != null) {
            applyResourceConfig(pair.first, pair.second);
            ResourceCacheManager.INSTANCE.addResourceData(pair.first, pair.second);
        }
        ResourceDbHelper.saveResource(cache);
        NTLog.i(LogTag.create(NTTagCategory.DOWNLOAD_RESOURCE, "download success"),
                "data: " + JsonUtils.toJsonWithAdapters(cache) + ". file: " + file.getAbsolutePath());
        return true;
    }

    /**
     * 删除资源，包括内存中缓存，db 以及下载的文件
     */
    static void deleteResourceFiles(Map<String, List<String>> map) {
        if (map == null) {
            return;
        }

        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            // bizTypes with a null or empty id list are skipped.
            if (!DataUtils.valid(entry.getValue())) {
                continue;
            }

            for (String id : entry.getValue()) {
                String bizType = entry.getKey();
                ResourceCacheManager.INSTANCE.deleteResourceData(bizType, id);
                ResourceDbHelper.deleteResource(bizType, id);

                // The folder is the download root with bizType appended directly, with no
                // separator added, and the id as a child. It is removed only if present, after the
                // memory and database entries are dropped.
                File locale = new File(CacheDirectories.getDownloadResourcesDir() + bizType, String.valueOf(id));
                if (locale.exists()) {
                    FileUtil.deleteRecursively(locale);
                }
            }
        }
    }

    /**
     * 删除无效的数据，包括资源顺序配置，db，以及下载的文件
     */
    static void removeInvalidBizData() {
        // The list from getValidKeys is extended with every enum constant name, so both kinds of
        // key count as valid below.
        List<String> validKeys = ResourceBizConstants.getValidKeys();
        for (ResourceBizConstants constant : ResourceBizConstants.values()) {
            validKeys.add(constant.name());
        }

        Map<String, ?> all = ConfigResource.getAll();
        if (all != null) {
            for (String key : all.keySet()) {
                if (!validKeys.contains(key)) {
                    NTLog.i(LogTag.create(NTTagCategory.DOWNLOAD_RESOURCE, "delete invalid biz order"), key);
                    // Order entries whose key is not valid are dropped from the config store.
                    ConfigResource.deleteResourceOrder(key);
                }
            }
        }

        ResourceDbHelper.deleteResourcesNotIn(validKeys);
        File dir = new File(CacheDirectories.getDownloadResourcesDir());
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Splitting on the separator yields the last path segment, which is the
                    // child's directory name. That name is matched against the valid keys, so each
                    // top-level folder must be named after a bizType to survive.
                    String[] paths = file.getPath().split(File.separator);
                    if (paths.length > 1 && !validKeys.contains(paths[paths.length - 1])) {
                        NTLog.i(LogTag.create(NTTagCategory.DOWNLOAD_RESOURCE, "delete invalid biz file"), file.getAbsolutePath());
                        FileUtil.deleteRecursively(file);
                    }
                }
            }
        }
    }

    /**
     * 删除资源目录下非当前版本的文件
     */
    static void deleteOldVersionFiles(Map<String, List<ResourceDataBean>> newResources) {
        if (newResources == null) {
            return;
        }

        for (Map.Entry<String, List<ResourceDataBean>> biz : newResources.entrySet()) {
            if (!DataUtils.valid(biz.getValue())) {
                continue;
            }

            for (ResourceDataBean resource : biz.getValue()) {
                // Each package directory is getResourceDir(bizType)/packageId, and its children
                // are version folders.
                File locale = new File(getResourceDir(biz.getKey()) + File.separator + resource.getPackageId());
                if (locale.exists()) {
                    File[] files = locale.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            // Any child whose path does not end with the current version string is
                            // deleted. For version "3", "…/2" is removed and "…/3" is kept. A
                            // suffix match also keeps "…/13".
                            if (!file.getPath().endsWith(resource.getVersion())) {
                                NTLog.i(LogTag.create(NTTagCategory.DOWNLOAD_RESOURCE, "old version res delete"),
                                        "key: " + biz.getKey() + ". current version: " + resource.getVersion() + ". file: " + file.getAbsolutePath());
                                FileUtil.deleteRecursively(file);
                            }
                        }
                    }
                }
            }
        }
    }

    static String getResourceDir(String localPath) {
        // localPath is appended with no separator, so a null path gives the bare download root.
        return CacheDirectories.getDownloadResourcesDir() + (localPath == null ? "" : localPath);
    }

    /**
     * @return 比较远程结果与本地结果保持一致需要的操作
     */
    static ResourceDiff diffResources(Map<String, List<ResourceDataBean>> map) {
        // A null map logs and returns null rather than an empty diff, so callers must handle null.
        if (map == null) {
            NTLog.i(LogTag.create(NTTagCategory.DOWNLOAD_RESOURCE, "data diff"), null);
            return null;
        }

        ResourceDiff result = new ResourceDiff();
        // Only valid bizType keys are compared. Remote entries for other keys are ignored, and
        // every valid key gets its own possibly empty delete and update lists.
        for (String bizType : ResourceBizConstants.getValidKeys()) {
            List<ResourceDataBean> newDataList = map.get(bizType);
            List<ResourceDataBean> oldDataList = ResourceCacheManager.INSTANCE.getResourceData(bizType);
            List<String> newPackageIds = new ArrayList<>();
            List<String> oldPackageIds = new ArrayList<>();
            if (newDataList != null) {
                for (ResourceDataBean resBean : newDataList) {
                    newPackageIds.add(resBean.getPackageId());
                }
            } else {
                newDataList = Collections.emptyList();
            }
            List<ResourceDataBean> oldDataListCopy = new ArrayList<>();
            if (oldDataList != null) {
                // The cached list is copied while holding its lock, so the comparison below runs
                // on a snapshot and other threads can keep modifying the original.
                synchronized (oldDataList) {
                    oldDataListCopy.addAll(oldDataList);
                }
                for (ResourceDataBean resBean : oldDataListCopy) {
                    oldPackageIds.add(resBean.getPackageId());
                }
            }

            // Ids that are cached but absent remotely are deleted. Old [a,b] against new [b,c]
            // gives delete [a].
            List<String> deleteIds = new ArrayList<>(oldPackageIds);
            deleteIds.removeAll(newPackageIds);

            List<ResourceEntry> needDownLoadIds = new ArrayList<>();
            List<ResourceDataBean> updateConfigIds = new ArrayList<>();
            for (ResourceDataBean resource : newDataList) {
                // A new package id is always downloaded. A known id is downloaded only when
                // compareVersions(new, old) returns -1. Otherwise, if the string forms of the two
                // configs differ, only the config is updated. In the example, c is downloaded, and
                // b is downloaded or config-updated or left as is.
                if (!oldPackageIds.contains(resource.getPackageId())
                        || AppVersionModel.compareVersions(resource.getVersion(),
                        oldDataListCopy.get(oldPackageIds.indexOf(resource.getPackageId())).getVersion()) == -1) {
                    needDownLoadIds.add(ResourceDbHelper.toDbItem(bizType, resource));
                } else if (!TextUtils.equals(String.valueOf(oldDataListCopy.get(oldPackageIds.indexOf(resource.getPackageId())).getConfig()), String.valueOf(resource.getConfig()))) {
                    updateConfigIds.add(resource);
                }
            }

            result.deleteResources.put(bizType, deleteIds);
            result.downloadResources.addAll(needDownLoadIds);
            result.updateConfigResources.put(bizType, updateConfigIds);
        }
        NTLog.i(LogTag.create(NTTagCategory.DOWNLOAD_RESOURCE, "data diff"), result.toString());
        return result;
    }

    /**
     * 生成 Resource 目录下的文件路径
     */
    static String buildResourcePath(String resourceRootDir, String originName, String fileName, String extension) {
        // A null root returns an empty string. Empty name parts are skipped, and the path always
        // ends with a separator before the extension: ("/r", "img", "v1", "a.png") gives
        // "/r/img/v1/a.png", and ("/r", "", "v1", "") gives "/r/v1/".
        if (resourceRootDir == null) {
            return "";
        }

        String path = resourceRootDir;
        if (!TextUtils.isEmpty(originName)) {
            path += File.separator + originName;
        }
        if (!TextUtils.isEmpty(fileName)) {
            path += File.separator + fileName;
        }

        path += File.separator;
        return !TextUtils.isEmpty(extension) ? path + extension : path;
    }

    /**
     * @return 加载 bizType 以及对应的 packageId 列表
     */
    static Map<String, List<String>> loadPackageIdOrders() {
        Map<String, ?> all = ConfigResource.getAll();
        // A null or empty store returns an immutable empty map.
        if (all == null || all.size() == 0) {
            NTLog.i(LogTag.create(NTTagCategory.DOWNLOAD_RESOURCE, "package id order cache"), "empty");
            return Collections.emptyMap();
        }

        Map<String, List<String>> result = new HashMap<>(16);
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }

            // Each stored value is read through String.valueOf as a JSON array of ids. Entries
            // with an empty key or an empty parsed list are left out.
            List<String> ids = JsonUtils.fromJsonToken(String.valueOf(entry.getValue()), new TypeToken<List<String>>() {
            });
            if (DataUtils.getListSize(ids) > 0) {
                result.put(entry.getKey(), ids);
                NTLog.i(LogTag.create(NTTagCategory.DOWNLOAD_RESOURCE, "package id order cache"),
                        "key: " + entry.getKey() + ". value: " + entry.getValue());
            }
        }
        return result;
    }

    /**
     * 解析并设置资源的 config
     */
    static void applyResourceConfig(String bizType, ResourceDataBean resourceDataBean) {
        if (resourceDataBean == null) {
            return;
        }

        JsonElement config = resourceDataBean.getConfig();
        // A parsed config bean is used only when the config is present, its string form is
        // non-empty and a parser is registered for this bizType. Otherwise the raw JSON string, or
        // "" for a null config, is stored as the bean.
        if (config != null && !TextUtils.isEmpty(config.toString()) && ResourceManager.INSTANCE.resourceConfigs.containsKey(bizType)) {
            resourceDataBean.setConfigBean(ResourceManager.INSTANCE.resourceConfigs.get(bizType).getConfig(config.toString()));
        } else {
            resourceDataBean.setConfigBean((config != null) ? config.toString() : "");
        }
    }

    /**
     * bizType 及其 packageId 列表持久化
     *
     * @param map 资源信息数据
     */
    static void saveResourceOrders(Map<String, List<ResourceDataBean>> map) {
        if (map == null) {
            return;
        }

        for (Map.Entry<String, List<ResourceDataBean>> entry : map.entrySet()) {
            List<String> ids = new ArrayList<>();
            // Ids are recorded only for lists with more than one entry. A single or empty list
            // stores an empty order, which makes sortResourceList fall back to hash codes.
            if (DataUtils.getListSize(entry.getValue()) > 1) {
                for (ResourceDataBean data : entry.getValue()) {
                    ids.add(data.getPackageId());
                }
            }
            // The order is written both to memory and, as a JSON array, to the config store, so
            // loadPackageIdOrders can restore it later.
            ResourceCacheManager.INSTANCE.setResourceOrder(entry.getKey(), ids);
            ConfigResource.setResourceOrder(entry.getKey(), JsonUtils.toJsonWithAdapters(ids));
        }
    }

    /**
     * 按缓存的 packageId 顺序排序，无缓存顺序时按 hashCode 排序
     */
    public static void sortResourceList(final String bizType, List<ResourceDataBean> list) {
        // The list is sorted in place, and null or empty lists are left untouched.
        if (!DataUtils.valid(list)) {
            return;
        }
        try {
            // With a cached order, items sort by their index in it, and ids missing from it get -1
            // and come first. For order [x,y], the items y, z, x become z, x, y. Without a cached
            // order, items sort by hashCode, which gives an order that is not meaningful.
            final List<String> cachedOrder = ResourceCacheManager.INSTANCE.getResourceOrder(bizType);
            Collections.sort(list, new Comparator<ResourceDataBean>() {
                @Override
                public int compare(ResourceDataBean lhs, ResourceDataBean rhs) {
                    return Integer.compare(DataUtils.valid(cachedOrder) ? cachedOrder.indexOf(lhs.getPackageId()) : lhs.hashCode(),
                            DataUtils.valid(cachedOrder) ? cachedOrder.indexOf(rhs.getPackageId()) : rhs.hashCode());
                }
            });
        } catch (ConcurrentModificationException exception) {
            // A concurrent modification during sorting is logged and not rethrown.
            NTLog.e(LogTag.create(NTTagCategory.DOWNLOAD_RESOURCE, "resource sort"), exception);
        }
    }

    /**
     * 更新内存缓存并保存到 db
     */
    static void updateResourceCache(HashMap<String, List<ResourceDataBean>> newResourceConfigMap) {
        if (newResourceConfigMap == null) {
            return;
        }
        for (Map.Entry<String, List<ResourceDataBean>> entry : newResourceConfigMap.entrySet()) {
            List<ResourceDataBean> value = entry.getValue();
            if (DataUtils.valid(value)) {
                for (ResourceDataBean resourceDataBean : value) {
                    // Each entry replaces its cached counterpart in memory and is also saved to
                    // the database, and empty lists are skipped.
                    ResourceCacheManager.INSTANCE.replaceResourceData(entry.getKey(), resourceDataBean);
                    ResourceDbHelper.saveResource(ResourceDbHelper.toDbItem(entry.getKey(), resourceDataBean));
                }
            }
        }
    }

    /**
     * Results of diffResources: a delete list and a config-update list keyed by bizType, plus
     * download entries for all bizTypes together.
     */
    static class ResourceDiff {
        // 需要删除的资源 packageId 列表
        HashMap<String, List<String>> deleteResources = new HashMap<>();

        // 需要下载的资源包列表
        ArrayList<ResourceEntry> downloadResources = new ArrayList<>();

        // 需要更新配置的资源
        HashMap<String, List<ResourceDataBean>> updateConfigResources = new HashMap<>();

        @NonNull
        @Override
        public String toString() {
            StringBuilder deleteResult = new StringBuilder("{");
            for (Map.Entry<String, List<String>> deleteResource : deleteResources.entrySet()) {
                // Each delete line prints the key followed by the whole map entry serialized as
                // JSON.
                deleteResult.append(deleteResource.getKey()).append(": ").append(JsonUtils.toJsonWithAdapters(deleteResource)).append(",");
            }
            deleteResult.append("}");

            StringBuilder downLoadResult = new StringBuilder("{");
            for (ResourceEntry item : downloadResources) {
                downLoadResult.append(JsonUtils.toJsonWithAdapters(item)).append(",");
            }
            downLoadResult.append("}");

            StringBuilder updateConfigResult = new StringBuilder("{");
            // Config updates are grouped per bizType as "key:{…}," with each bean in JSON.
            for (Map.Entry<String, List<ResourceDataBean>> entry : updateConfigResources.entrySet()) {
                updateConfigResult.append(entry.getKey()).append(":{");

                for (ResourceDataBean data : entry.getValue()) {
                    updateConfigResult.append(JsonUtils.toJsonWithAdapters(data)).append(",");
                }
                updateConfigResult.append("},");
            }
            updateConfigResult.append("}");

            return "ResourceDiff{" +
                    "deleteResources=" + deleteResult.toString() +
                    ", downloadResources=" + downLoadResult.toString() +
                    ", updateConfigResources=" + updateConfigResult.toString() +
                    '}';
        }
    }
}
