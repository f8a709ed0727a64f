/*
 * Builds the entry list of the main settings page. createItemDataModels hands thirteen item
 * classes to DataModelFactory with the inherited fragment and list operator, from
 * AccountSettingIDM first to LogoutSettingIDM last.
 */
package com.netease.community.biz.setting.datamodel.list;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.setting.datamodel.item.setting.AboutSettingIDM;
import com.netease.community.biz.setting.datamodel.item.setting.AccountSettingIDM;
import com.netease.community.biz.setting.datamodel.item.setting.CheckUpdateSettingIDM;
import com.netease.community.biz.setting.datamodel.item.setting.InterfaceDisplaySettingIDM;
import com.netease.community.biz.setting.datamodel.item.setting.LogoutSettingIDM;
import com.netease.community.biz.setting.datamodel.item.setting.NetworkSettingIDM;
import com.netease.community.biz.setting.datamodel.item.setting.NonageModeSettingIDM;
import com.netease.community.biz.setting.datamodel.item.setting.NotificationSettingIDM;
import com.netease.community.biz.setting.datamodel.item.setting.PrivacySettingIDM;
import com.netease.community.biz.setting.datamodel.item.setting.StorageSpaceSettingIDM;
import com.netease.community.biz.setting.datamodel.item.setting.SwitchAccountSettingIDM;
import com.netease.community.biz.setting.datamodel.item.setting.WidgetAddSettingIDM;
import com.netease.community.biz.setting.datamodel.item.setting.YDLobsterSettingIDM;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM;

import report.DataModelFactory;
import glide.mediastore.ImageSession;

import java.util.List;

/**
 * Description: 设置页 列表入口DM
 */
public class SettingPageListDM extends BaseSettingListDM {

    public SettingPageListDM(Fragment fragment, ImageSession imageSession, int secondaryPage) {
        // The fourth base argument is false here, while the account and message badge lists pass
        // true.
        super(fragment, imageSession, secondaryPage, false);
    }

    @Override
    protected List<BaseSettingItemDM> createItemDataModels() {
        // The classes go to the factory in this order: account, notification, privacy and network
        // entries first, then interface display, nonage mode, widget add, YDLobsterSettingIDM,
        // storage space, check update and about, with SwitchAccountSettingIDM and LogoutSettingIDM
        // last. None is conditional, so each appears on every build.
        return DataModelFactory.create(mFragment, mListOperator,
                AccountSettingIDM.class,
                NotificationSettingIDM.class,
                PrivacySettingIDM.class,
                NetworkSettingIDM.class,
                InterfaceDisplaySettingIDM.class,
                NonageModeSettingIDM.class,
                WidgetAddSettingIDM.class,
                YDLobsterSettingIDM.class,
                StorageSpaceSettingIDM.class,
                CheckUpdateSettingIDM.class,
                AboutSettingIDM.class,
                SwitchAccountSettingIDM.class,
                LogoutSettingIDM.class
        );
    }

    @Override
    public String getId() {
        // Constant id "Setting" for every instance.
        return "Setting";
    }

}
