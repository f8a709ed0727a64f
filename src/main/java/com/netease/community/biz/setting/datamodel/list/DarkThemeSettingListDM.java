/*
 * Builds the theme choice list as checkable items held by a ThemeSettingTickModel. The constructor
 * creates the tick model and marks as checked the id "InterfaceDisplayTheme" followed by
 * ConfigTheme.getThemeOption(2). createItemDataModels returns the tick model's item models.
 */
package com.netease.community.biz.setting.datamodel.list;

import androidx.fragment.app.Fragment;

import com.netease.newsreader.common.newsconfig.ConfigTheme;
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM;
import com.netease.newsreader.ui.setting.datamodel.operator.CheckboxTickModel;

import glide.mediastore.ImageSession;

import java.util.List;

public class DarkThemeSettingListDM extends BaseSettingListDM {


    /**
     * Package-private field, set in the constructor, and the only source of this list's items.
     */
    CheckboxTickModel checkboxTickModel;

    public DarkThemeSettingListDM(Fragment fragment, ImageSession imageSession, int secondaryPage) {
        super(fragment, imageSession, secondaryPage);
        checkboxTickModel = new ThemeSettingTickModel(fragment, mListOperator);
        checkboxTickModel.setCheckedId("InterfaceDisplayTheme" + ConfigTheme.getThemeOption(2));
    }

    @Override
    protected List createItemDataModels() {
        return checkboxTickModel.getItemModels();
    }

    @Override
    public String getId() {
        return "PublishAdvanced";
    }

}
