/*
 * Defines the font size row: a label followed by a large divider, whose click hands the current
 * context to the start method of FontScaleFragment's companion instead of opening a settings list
 * page.
 */
package com.netease.community.biz.setting.datamodel.item.setting;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.font.FontScaleFragment;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.res.ResourceIds;

public class FontScaleSettingIDM extends BaseNormalSettingItemDM {
    public FontScaleSettingIDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        // Shares the InterfaceDisplay id prefix with the dark theme row; this exact string
        // identifies the row.
        return "InterfaceDisplayFont";
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        FontScaleFragment.Companion.start(getContext());
    }

    @Override
    protected NormalConfig createData() {
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_font_scale)
                .setDividerStyle(DividerStyle.LARGE)
                .build();
    }
}
