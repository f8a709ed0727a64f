/*
 * Builds the rows for the user's own profile editing page. It uses the same base arguments and
 * view holder factory as the claw profile list. Instead of building the items by hand with profile
 * values, it passes item classes to DataModelFactory.
 */
package com.netease.community.biz.setting.datamodel.list

import androidx.fragment.app.Fragment
import com.netease.community.biz.setting.datamodel.item.profile.EditProfileAvatarItemDM
import com.netease.community.biz.setting.datamodel.item.profile.EditProfileBackgroundItemDM
import com.netease.community.biz.setting.datamodel.item.profile.EditProfileBeeIdItemDM
import com.netease.community.biz.setting.datamodel.item.profile.EditProfileEducationItemDM
import com.netease.community.biz.setting.datamodel.item.profile.EditProfileGenderItemDM
import com.netease.community.biz.setting.datamodel.item.profile.EditProfileIntroduceItemDM
import com.netease.community.biz.setting.datamodel.item.profile.EditProfileNicknameItemDM
import com.netease.community.biz.setting.datamodel.item.profile.ProfileItemViewHolderFactory
import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM
import report.DataModelFactory
import glide.mediastore.ImageSession

/**
 * 编辑个人信息页面
 *
 */
class EditProfileListDM(
    fragment: Fragment?,
    requestManager: ImageSession,
    recyclerViewId: Int
) : BaseSettingListDM(fragment, requestManager, recyclerViewId, false, ProfileItemViewHolderFactory::class.java) {


    override fun createItemDataModels(): MutableList<BaseSettingItemDM<BaseSettingItemConfig>> {
        // The factory receives the fragment, the operator and seven classes in the order avatar,
        // nickname, BeeId, gender, introduction, background and education. No profile data is
        // passed here, so these items do not get field values from this list the way the claw
        // items do.
        return DataModelFactory.create(
            mFragment, mListOperator,
            EditProfileAvatarItemDM::class.java,
            EditProfileNicknameItemDM::class.java,
            EditProfileBeeIdItemDM::class.java,
            EditProfileGenderItemDM::class.java,
            EditProfileIntroduceItemDM::class.java,
            EditProfileBackgroundItemDM::class.java,
            EditProfileEducationItemDM::class.java
        )
    }

    /**
     * This fixed id is returned for every instance and differs from "EditClawProfile" and
     * "InterfaceDisplay".
     */
    override fun getId(): String {
        return "EditProfile"
    }

}
