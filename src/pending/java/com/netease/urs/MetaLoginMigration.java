/*
 * Migration handler that looks up business data under keys prefixed with the product id and
 * decrypts each value it reads.
 */
package com.netease.urs;

import android.text.TextUtils;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;
import com.netease.urs.modules.migration.MetaLoginDataFromBusiness;

import java.util.Map;

public class MetaLoginMigration extends MigrationHandler {


    public MetaLoginMigration(IServiceKeeperMaster master, MetaLoginDataFromBusiness data) {
        super(master, data);
    }

    @Override
    protected String getMapValue(Map<String, String> data, String key) throws Exception {
        return decryptValue(data.get(key));
    }

    @Override
    protected String resolveKey(String key)  throws URSException{
        // Fails with 660001 instead of building a key like "_token" when the product id is null or
        // empty. For example, product "p1" and key "token" give "p1_token".
        String product = getProductId2();
        if(TextUtils.isEmpty(product)){
            throw URSException.create(660001, "data migration error，product is empty");
        }
        return product + "_" + key;
    }


}
