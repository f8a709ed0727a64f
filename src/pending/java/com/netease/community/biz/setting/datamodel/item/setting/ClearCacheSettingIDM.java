/*
 * Settings row with the id SettingClearCache that supplies only its id and a title resource, and
 * defines no click handling of its own.
 */
package com.netease.community.biz.setting.datamodel.item.setting;

import androidx.fragment.app.Fragment;

import app.R;
import com.netease.newsreader.ui.setting.config.SettingItemConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingOperator;

public class ClearCacheSettingIDM extends BaseNormalSettingItemDM {

    public ClearCacheSettingIDM(Fragment fragment, SettingOperator operator) {
        super(fragment, operator);
    }

    @Override
    public String getId() {
        // This string is the row's identity as reported by getId.
        return "SettingClearCache";
    }

    @Override
    protected SettingItemConfig createData() {
        return newItem().title(R.string.biz_setting_clear_cache).build();
    }

}
