/*
 * Scopes migration keys by product: resolveKey prefixes each key with the product ID and an
 * underscore, so product "p1" and key "token" give "p1_token". An empty product ID raises
 * URSException 660001 instead of producing an unscoped key.
 */
package com.netease.urs;

import android.text.TextUtils;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;
import com.netease.urs.modules.migration.MetaLoginDataFromBusiness;

public class ProductMigrationStore extends MigrationHandler {
    public ProductMigrationStore(IServiceKeeperMaster modulesMaster, MetaLoginDataFromBusiness metaLoginDataFromBusiness) {
        super(modulesMaster, metaLoginDataFromBusiness);
    }

    // 以产品ID为前缀
    @Override
    protected String resolveKey(String key) throws URSException {
        String productId = getProductId2();
        if (TextUtils.isEmpty(productId)) {
            throw URSException.create(660001, "data migration error，product is empty");
        }
        return productId + "_" + key;
    }
}
