/*
 * Migration handler whose map lookups decrypt: each value is read from the source map by key and
 * passed through the inherited decryptValue, and exceptions from decryption propagate to the
 * caller.
 */
package com.netease.urs;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.modules.migration.MetaLoginDataFromBusiness;

import java.util.Map;

public class BusinessDataResolver extends MigrationHandler {

    public BusinessDataResolver(IServiceKeeperMaster serviceKeeper, MetaLoginDataFromBusiness metaLoginDataFromBusiness) {
        super(serviceKeeper, metaLoginDataFromBusiness);
    }

    @Override
    protected String getMapValue(Map<String, String> originalDataMap, String key) throws Exception {
        String encryptedValue = originalDataMap.get(key);
        return decryptValue(encryptedValue);
    }
}
