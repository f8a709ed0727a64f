/*
 * Base for plain rows. newItem presets a NormalBuilder with the row's id as title, onClickEvent as
 * validator and onItemClick as click listener.
 */
package com.netease.newsreader.ui.setting.datamodel.item;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

public abstract class BaseNormalSettingItemDM extends BaseSettingItemDM<NormalConfig> {

    public BaseNormalSettingItemDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    protected final NormalConfig.NormalBuilder newItem() {
        String id = getId();
        return new NormalConfig.NormalBuilder()
                .setTitle(id)
                .setValidator(this::onClickEvent)
                .setClickListener(this::onItemClick);
    }

    /**
     * Empty by default; override it to handle a tap on the row.
     */
    protected void onItemClick(View itemView){

    }
}
