/*
 * Base for red setting items: newItem gives subclasses a color-item builder already titled by the
 * item id, tinted red, validated through onClickEvent and wired to onItemClick.
 */
package com.netease.newsreader.chat.session.group.config.lego.item.dm.base;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.cm.core.Core;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import groupchat.config.ColorSettingItemConfig;

import app.res.ColorRes2;

public abstract class BaseRedCenterTitleSettingItemDM extends BaseSettingItemDM<ColorSettingItemConfig> {
    public BaseRedCenterTitleSettingItemDM(Fragment host, SettingItemUpdater settingItemUpdater) {
        super(host, settingItemUpdater);
    }

    /**
     * The method is final, so every subclass gets the same wiring and changes behaviour only by
     * overriding onItemClick, which does nothing by default.
     */
    protected final ColorSettingItemConfig.ColorItemBuilder newItem() {
        return new ColorSettingItemConfig.ColorItemBuilder()
                .setTitle(getId())
                .withColor(Core.context().getColor(ColorRes2.red_4e))
                .setValidator(data -> onClickEvent(data))
                .withClickListener(this::onItemClick);
    }
    protected void onItemClick(View view) {

    }
}
