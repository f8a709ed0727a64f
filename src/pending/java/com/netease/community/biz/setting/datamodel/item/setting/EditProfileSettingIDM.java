/*
 * A highlighted settings row that opens a list page built from EditProfileListDM. The page shares
 * this row's biz_setting_edit_profile title. The row's id is SettingEditProfile.
 */
package com.netease.community.biz.setting.datamodel.item.setting;

import a6.SettingNavigator;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.R;
import com.netease.community.biz.setting.datamodel.list.EditProfileListDM;
import com.netease.newsreader.ui.setting.config.SettingItemConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;

import zq.SettingParams;

public class EditProfileSettingIDM extends BaseNormalSettingItemDM {
    public EditProfileSettingIDM(Fragment fragment, SettingParams params) {
        super(fragment, params);
    }

    @Override
    protected void onItemClick(View v) {
        super.onItemClick(v);
        // Passes the list model class and the shared title resource, so the row and the page
        // always show the same label.
        SettingNavigator.openListPage(getContext(), EditProfileListDM.class, R.string.biz_setting_edit_profile);
    }

    @Override
    protected SettingItemConfig createData() {
        // highlighted(true) is set here and nowhere else in this class, so the row is highlighted
        // from the moment it is built.
        return newItem().highlighted(true).title(R.string.biz_setting_edit_profile).build();
    }

    @Override
    public String getId() {
        return "SettingEditProfile";
    }
}
