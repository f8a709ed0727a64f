/*
 * Base for setting items built as value items: newItem supplies a builder titled by the item id,
 * with onClickEvent as the validator and onItemClick as the click listener.
 */
package com.netease.newsreader.chat.session.group.config.lego.item.dm.base;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import groupchat.config.ValueSettingItemConfig;

public abstract class BaseRedRightDotSettingItemDM extends BaseSettingItemDM<ValueSettingItemConfig> {
    public BaseRedRightDotSettingItemDM(Fragment host, SettingItemUpdater settingItemUpdater) {
        super(host, settingItemUpdater);
    }

    protected final ValueSettingItemConfig.ValueItemBuilder newItem() {
        return new ValueSettingItemConfig.ValueItemBuilder()
                .setTitle(getId())
                .setValidator(data -> onClickEvent(data))
                .withClickListener(this::onItemClick);
    }
    /**
     * The default click handler is empty, so an item reacts to taps only if a subclass overrides
     * it.
     */
    protected void onItemClick(View view) {

    }
}
