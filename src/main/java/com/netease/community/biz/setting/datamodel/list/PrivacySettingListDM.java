/*
 * Builds the privacy settings list by handing nineteen item classes to DataModelFactory with the
 * inherited fragment and list operator. It uses the three-argument base constructor and keeps no
 * state beyond what the base class holds.
 */
package com.netease.community.biz.setting.datamodel.list;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.setting.datamodel.item.privacy.AIRecordAnalysisIDM;
import com.netease.community.biz.setting.datamodel.item.privacy.PermissionCalendarIDM;
import com.netease.community.biz.setting.datamodel.item.privacy.PermissionCameraIDM;
import com.netease.community.biz.setting.datamodel.item.privacy.PermissionLocationIDM;
import com.netease.community.biz.setting.datamodel.item.privacy.PermissionMicrophoneIDM;
import com.netease.community.biz.setting.datamodel.item.privacy.PermissionStorageIDM;
import com.netease.community.biz.setting.datamodel.item.privacy.PersonalAtMeSettingItemDM;
import com.netease.community.biz.setting.datamodel.item.privacy.PersonalBlockIDM;
import com.netease.community.biz.setting.datamodel.item.privacy.PersonalCommentIPIDM;
import com.netease.community.biz.setting.datamodel.item.privacy.PersonalCommentSettingDM;
import com.netease.community.biz.setting.datamodel.item.privacy.PersonalEducationIDM;
import com.netease.community.biz.setting.datamodel.item.privacy.PersonalFindMeIDM;
import com.netease.community.biz.setting.datamodel.item.privacy.PersonalFollowFansIDM;
import com.netease.community.biz.setting.datamodel.item.privacy.PersonalIMSwitchDM;
import com.netease.community.biz.setting.datamodel.item.privacy.PersonalInterestsIDM;
import com.netease.community.biz.setting.datamodel.item.privacy.PersonalPraiseIDM;
import com.netease.community.biz.setting.datamodel.item.privacy.PersonalRecIDM;
import com.netease.community.biz.setting.datamodel.item.privacy.PersonalStrangerFoldItemDM;
import com.netease.community.biz.setting.datamodel.item.privacy.PersonalWorkIDM;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM;

import report.DataModelFactory;
import glide.mediastore.ImageSession;

import java.util.List;

/**
 * Description: 隐私列表页
 */
public class PrivacySettingListDM extends BaseSettingListDM {

    public PrivacySettingListDM(Fragment fragment, ImageSession imageSession, int secondaryPage) {
        // No arguments are read from the fragment here, unlike the comment settings list.
        super(fragment, imageSession, secondaryPage);
    }

    /**
     * Unlike the comment and message badge lists, no condition or profile data decides which items
     * appear.
     */
    @Override
    protected List<BaseSettingItemDM> createItemDataModels() {
        // The classes are grouped by name. Eleven Personal* entries, from PersonalEducationIDM to
        // PersonalBlockIDM, come first. The five Permission* entries for location, storage,
        // camera, microphone and calendar follow. PersonalRecIDM, AIRecordAnalysisIDM and
        // PersonalInterestsIDM come last. Every class is passed on each build, so placing a new
        // entry means picking its spot in this sequence.
        return DataModelFactory.create(mFragment, mListOperator,
                PersonalEducationIDM.class,
                PersonalWorkIDM.class,
                PersonalIMSwitchDM.class,
                PersonalStrangerFoldItemDM.class,
                PersonalCommentSettingDM.class,
                PersonalCommentIPIDM.class,
                PersonalAtMeSettingItemDM.class,
                PersonalPraiseIDM.class,
                PersonalFindMeIDM.class,
                PersonalFollowFansIDM.class,
                PersonalBlockIDM.class,
                PermissionLocationIDM.class,
                PermissionStorageIDM.class,
                PermissionCameraIDM.class,
                PermissionMicrophoneIDM.class,
                PermissionCalendarIDM.class,
                PersonalRecIDM.class,
                AIRecordAnalysisIDM.class,
                PersonalInterestsIDM.class);
    }

    @Override
    public String getId() {
        // Constant id "PrivacySetting", identical for each instance.
        return "PrivacySetting";
    }
}
