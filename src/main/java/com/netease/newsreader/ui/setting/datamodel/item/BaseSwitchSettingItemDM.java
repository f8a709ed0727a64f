/*
 * Base for rows with a toggle. newItem returns a SwitchSettingItemConfig.Builder preset with the
 * row's id as title, onClickEvent as validator and onSwitchChange as switch listener.
 */
package com.netease.newsreader.ui.setting.datamodel.item;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

public abstract class BaseSwitchSettingItemDM extends BaseSettingItemDM<SwitchSettingItemConfig> {

    public BaseSwitchSettingItemDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    public final SwitchSettingItemConfig.Builder newItem() {
        String id = getId();
        return new SwitchSettingItemConfig.Builder()
                .setTitle(id)
                .setValidator(this::onClickEvent)
                .setSwitchListener(this::onSwitchChange);
    }

    /**
     * Copies the current config, flips only the checked flag and hands the result to updateItem.
     * If mData is still null, toBuilder starts empty, so the new config has defaults everywhere
     * except the checked flag.
     */
    protected void onSwitchChange(View switcher, String itemId, boolean isChecked) {
        SwitchSettingItemConfig.Builder builder = SwitchSettingItemConfig.toBuilder(mData);
        updateItem(builder.setChecked(isChecked).build());
    }
}
