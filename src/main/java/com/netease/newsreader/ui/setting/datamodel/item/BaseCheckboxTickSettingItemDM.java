/*
 * Base for rows with a check tick. newItem presets a CheckTickBuilder with the row's id as title,
 * onClickEvent as validator and onSwitchChange as listener.
 */
package com.netease.newsreader.ui.setting.datamodel.item;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.newsreader.ui.setting.config.CheckTickConfig;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

public abstract class BaseCheckboxTickSettingItemDM extends BaseSettingItemDM<CheckTickConfig> {

    public BaseCheckboxTickSettingItemDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    protected final CheckTickConfig.CheckTickBuilder newItem() {
        String id = getId();
        return new CheckTickConfig.CheckTickBuilder()
                .setTitle(id)
                .setValidator(this::onClickEvent)
                .setListener(this::onSwitchChange);
    }

    /**
     * Rebuilds the current config with the new checked state and passes it to updateItem, which
     * skips the list update when the rebuilt config equals the current one.
     */
    protected void onSwitchChange(View switcher, String itemId, boolean isChecked) {
        CheckTickConfig.CheckTickBuilder builder = CheckTickConfig.toBuilder(mData);
        updateItem(builder.setChecked(isChecked).build());
    }
}
