/*
 * Base for rows that open something on tap. newItem returns a ButtonEntranceBuilder preset with
 * the row's id as title, onClickEvent as validator and onItemClick as click listener.
 */
package com.netease.newsreader.ui.setting.datamodel.item;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.newsreader.ui.setting.config.ButtonEntranceConfig;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

public abstract class BaseButtonEntranceSettingItemDM extends BaseSettingItemDM<ButtonEntranceConfig> {

    public BaseButtonEntranceSettingItemDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    protected final ButtonEntranceConfig.ButtonEntranceBuilder newItem() {
        String id = getId();
        return new ButtonEntranceConfig.ButtonEntranceBuilder()
                .setTitle(id)
                .setValidator(this::onClickEvent)
                .setClickListener(this::onItemClick);
    }

    /**
     * Empty by default; override it to act on the tapped row view.
     */
    protected void onItemClick(View itemView){

    }
}
