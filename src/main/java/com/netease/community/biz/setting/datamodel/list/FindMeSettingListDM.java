/*
 * Builds the find-me privacy list by passing PersonalFindByFollowIDM and then
 * PersonalFindBySearchIDM to DataModelFactory with the inherited fragment and list operator.
 */
package com.netease.community.biz.setting.datamodel.list;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.setting.datamodel.item.privacy.PersonalFindByFollowIDM;
import com.netease.community.biz.setting.datamodel.item.privacy.PersonalFindBySearchIDM;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM;

import report.DataModelFactory;
import glide.mediastore.ImageSession;

import java.util.List;

public class FindMeSettingListDM extends BaseSettingListDM {

    public FindMeSettingListDM(Fragment fragment, ImageSession imageSession, int secondaryPage) {
        super(fragment, imageSession, secondaryPage);
    }

    @Override
    protected List<BaseSettingItemDM> createItemDataModels() {
        // Adding a setting to this page means adding its class to this argument list. Its position
        // here is the position handed to the factory.
        return DataModelFactory.create(mFragment, mListOperator,
                PersonalFindByFollowIDM.class, PersonalFindBySearchIDM.class);
    }

    @Override
    public String getId() {
        return "FindMeSetting";
    }
}
