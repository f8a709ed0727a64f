/*
 * Builds the follow and fans privacy list by passing PersonalFollowIDM and then
 * PersonalFollowerIDM to DataModelFactory with the inherited fragment and list operator.
 */
package com.netease.community.biz.setting.datamodel.list;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.setting.datamodel.item.privacy.PersonalFollowIDM;
import com.netease.community.biz.setting.datamodel.item.privacy.PersonalFollowerIDM;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM;

import report.DataModelFactory;
import glide.mediastore.ImageSession;

import java.util.List;

public class FollowFansSettingListDM extends BaseSettingListDM {

    public FollowFansSettingListDM(Fragment fragment, ImageSession imageSession, int secondaryPage) {
        super(fragment, imageSession, secondaryPage);
    }

    @Override
    protected List<BaseSettingItemDM> createItemDataModels() {
        // Both classes are always listed, with no condition. A new entry is added by placing its
        // class in this argument sequence.
        return DataModelFactory.create(mFragment, mListOperator,
                PersonalFollowIDM.class, PersonalFollowerIDM.class);
    }

    @Override
    public String getId() {
        return "FollowFansSetting";
    }
}
