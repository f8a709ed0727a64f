/*
 * Builds the account settings list. The base list is set up with the fragment, image session,
 * secondary page value and a true flag. createItemDataModels then passes AccountItemDM,
 * AccountUnregisterItemDM and AccountLogoutItemDM, in that order, to DataModelFactory together
 * with the inherited fragment and list operator.
 */
package com.netease.community.biz.setting.datamodel.list;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.setting.datamodel.item.account.AccountItemDM;
import com.netease.community.biz.setting.datamodel.item.account.AccountLogoutItemDM;
import com.netease.community.biz.setting.datamodel.item.account.AccountUnregisterItemDM;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM;

import report.DataModelFactory;
import glide.mediastore.ImageSession;

import java.util.List;

/**
 * Description: 账号设置列表页
 */
public class AccountSettingListDM extends BaseSettingListDM {

    public AccountSettingListDM(Fragment fragment, ImageSession imageSession, int secondaryPage) {
        // Uses the four-argument base constructor with true, where most lists in this package call
        // the three-argument form.
        super(fragment, imageSession, secondaryPage, true);
    }

    @Override
    protected List<BaseSettingItemDM> createItemDataModels() {
        return DataModelFactory.create(mFragment, mListOperator,
                AccountItemDM.class,
                AccountUnregisterItemDM.class,
                AccountLogoutItemDM.class);
    }

    @Override
    public String getId() {
        return "Account";
    }
}
