/*
 * Converts between cached ResourceDataBean objects and ResourceEntry database rows, and runs the
 * resource queries and deletes. Row fields store values under other names: local path holds the
 * business name, name holds the package id, checksum holds the config JSON, size holds the md5,
 * remote url holds the version and kind holds the zip url. toResourcePair and toDbItem must stay
 * exact mirrors of each other. Queries match on the DAO's bizName and packageId columns.
 */
package com.netease.newsreader.common.resource;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.google.gson.JsonObject;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.db.greendao.table.ResourceDBItemDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.WhereCondition;

import app.data2.ResourceEntry;
import app.database.DatabaseManager;
import app.util3.JsonUtils;

/**
 * database interactive helper
 */
class ResourceDbHelper {

    /**
     * Returns null for a row with no business name, so loadAllResources skips it. The config
     * string is parsed back into a JsonObject.
     */
    static Pair<String, ResourceDataBean> toResourcePair(ResourceEntry model) {
        if(model == null || TextUtils.isEmpty(model.getLocalPath())) {
            return null;
        }

        ResourceDataBean bean = new ResourceDataBean();
        bean.setConfig(JsonUtils.fromJsonClass(model.getChecksum(), JsonObject.class));
        bean.setMd5(model.getSize());
        bean.setVersion(model.getRemoteUrl());
        bean.setPackageId(model.getName());
        bean.setZipurl(model.getKind());

        return new Pair<>(model.getLocalPath(), bean);
    }

    /**
     * Deletes every row whose business name is not in the list; for example, with types [emotion],
     * the rows for beeGift are deleted.
     */
    static void deleteResourcesNotIn(List<String> types) {
        WhereCondition condition = ResourceDBItemDao.Properties.bizName.notIn(types);
        DatabaseManager.getInstance().delete(ResourceEntry.class, ResourceEntry.ResourceUris.resourcesUri, condition);
    }

    /**
     * Both conditions must match, so only this package's row under this business name is deleted.
     */
    static void deleteResource(String bizName, String packageId) {
        WhereCondition bizCondition = ResourceDBItemDao.Properties.bizName.eq(bizName);
        WhereCondition packageCondition = ResourceDBItemDao.Properties.packageId.eq(packageId);
        DatabaseManager.getInstance().delete(ResourceEntry.class,
                ResourceEntry.ResourceUris.resourcesUri, bizCondition, packageCondition);
    }

    /**
     * dataBean.getConfig() must be non-null, because its toString is stored as the checksum.
     */
    static ResourceEntry toDbItem(String name, ResourceDataBean dataBean) {
        if(TextUtils.isEmpty(name) || dataBean == null) {
            return null;
        }

        ResourceEntry item = new ResourceEntry();
        item.setLocalPath(name);
        item.setName(dataBean.getPackageId());
        item.setChecksum(dataBean.getConfig().toString());
        item.setKind(dataBean.getZipurl());
        item.setRemoteUrl(dataBean.getVersion());
        item.setSize(dataBean.getMd5());
        return item;
    }

    /**
     * Groups rows by business name into new lists; for example, one emotion row for package p1
     * becomes a single bean in ret under emotion. An empty table gives an empty map.
     */
    static Map<String, List<ResourceDataBean>> loadAllResources() {
        List<ResourceEntry> entries = DatabaseManager.getInstance().queryAll(ResourceEntry.class);
        Map<String, List<ResourceDataBean>> ret = new HashMap<>(16);
        if(DataUtils.getListSize(entries) > 0){
            for(ResourceEntry item: entries) {
                Pair<String, ResourceDataBean> pair = toResourcePair(item);
                if(pair != null) {
                    if(!ret.containsKey(pair.first)){
                        ret.put(pair.first, new ArrayList<ResourceDataBean>());
                    }
                    ret.get(pair.first).add(pair.second);
                }
            }
        }
        return ret;
    }

    /**
     * Copies the row id of the first existing row with the same business name and package id onto
     * the item before saving, so the save is tied to that row instead of a new one.
     */
    static void saveResource(ResourceEntry item) {
        if(item == null) {
            return;
        }
        WhereCondition bizCondition = ResourceDBItemDao.Properties.bizName.eq(item.getLocalPath());
        WhereCondition packageCondition = ResourceDBItemDao.Properties.packageId.eq(item.getName());
        List<ResourceEntry> resourceEntries = DatabaseManager.getInstance().query(ResourceEntry.class,
                bizCondition, packageCondition);

        if (DataUtils.valid(resourceEntries)) {
            item.setRowId(resourceEntries.get(0).getRowId());
        }

        DatabaseManager.getInstance().saveEntity(item, ResourceEntry.ResourceUris.resourcesUri);

    }

}
