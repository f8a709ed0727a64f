/*
 * Builds the rows for the claw profile editing page. The base settings list gets the fragment, the
 * image session, the recycler id, false and ProfileItemViewHolderFactory, and this subclass
 * supplies the items and a fixed id. createItemDataModels reads the profile from the hosting
 * fragment, then creates the items one by one. Every item shares mFragment, mListOperator and the
 * profile's userId. If the profile is missing, all items are still created with empty or null
 * values. The poke row is added only when a stored config flag is set.
 */
package com.netease.community.biz.setting.datamodel.list

import androidx.fragment.app.Fragment
import com.netease.community.biz.pc.EditClawProfileFragment
import com.netease.community.biz.setting.datamodel.item.profile.EditClawChatConfigItemDM
import com.netease.community.biz.setting.datamodel.item.profile.EditClawPersonalityItemDM
import com.netease.community.biz.setting.datamodel.item.profile.EditClawPokeConfigItemDM
import com.netease.community.biz.setting.datamodel.item.profile.EditClawProfileAvatarItemDM
import com.netease.community.biz.setting.datamodel.item.profile.EditClawProfileBackgroundItemDM
import com.netease.community.biz.setting.datamodel.item.profile.EditClawProfileFigureItemDM
import com.netease.community.biz.setting.datamodel.item.profile.EditClawProfileGenderItemDM
import com.netease.community.biz.setting.datamodel.item.profile.EditClawProfileIntroduceItemDM
import com.netease.community.biz.setting.datamodel.item.profile.EditClawProfileNicknameItemDM
import com.netease.community.biz.setting.datamodel.item.profile.ProfileItemViewHolderFactory
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM
import glide.mediastore.ImageSession

/**
 * Claw信息编辑页面
 */
class EditClawProfileListDM(
    fragment: Fragment?,
    requestManager: ImageSession,
    recyclerViewId: Int
) : BaseSettingListDM(
    fragment, requestManager, recyclerViewId, false, ProfileItemViewHolderFactory::class.java
) {

    /**
     * Argument key for the claw profile JSON; internal keeps it visible only within this module.
     */
    companion object {
        /** 参数：claw信息json */
        internal const val ARGS_CLAW_PROFILE_JSON = "args_claw_profile_json"
    }

    /**
     * Items are appended in the order figure, avatar, nickname, gender, introduction, background,
     * personality, chat config and then the optional poke config, and the list is returned in that
     * order.
     */
    override fun createItemDataModels(): MutableList<BaseSettingItemDM<*>> {
        // The safe cast yields null when the fragment is absent or is not an
        // EditClawProfileFragment, so every later read of the profile goes through safe calls
        // instead of throwing.
        val profile = (mFragment as? EditClawProfileFragment)?.profileData
        // With no profile, userId becomes an empty string rather than null, so every item
        // constructor receives a non-null id.
        val userId = profile?.userId.orEmpty()
        val itemDataModels = mutableListOf<BaseSettingItemDM<*>>()
        // 形象
        val figure = profile?.clawInfo?.figure
        // figure can be null here when the profile or its clawInfo is missing; the same value is
        // passed on to the poke item below.
        itemDataModels.add(EditClawProfileFigureItemDM(mFragment, mListOperator, figure, userId))
        // 头像
        itemDataModels.add(EditClawProfileAvatarItemDM(mFragment, mListOperator, userId, profile?.head.orEmpty()))
        // 昵称
        itemDataModels.add(EditClawProfileNicknameItemDM(mFragment, mListOperator, userId, profile?.nick.orEmpty()))
        // 性别
        itemDataModels.add(EditClawProfileGenderItemDM(mFragment, mListOperator, userId, profile?.gender ?: 2))
        // 介绍
        itemDataModels.add(EditClawProfileIntroduceItemDM(mFragment, mListOperator, userId, profile?.introduction.orEmpty()))
        // 背景
        itemDataModels.add(EditClawProfileBackgroundItemDM(mFragment, mListOperator, userId, profile?.backgroundImg.orEmpty()))
        // 性格
        itemDataModels.add(EditClawPersonalityItemDM(mFragment, mListOperator, userId, profile?.clawInfo?.personality))
        // 聊天配置项
        itemDataModels.add(EditClawChatConfigItemDM(mFragment, mListOperator, userId, profile?.clawInfo))
        // 戳戳配置
        if (CommonConfigDefault.isClawChatPokeEditGuideShown()) {
            // Without the flag this item is skipped, so the list has eight items instead of nine.
            itemDataModels.add(EditClawPokeConfigItemDM(mFragment, mListOperator, userId, figure))
        }
        return itemDataModels
    }

    /**
     * The id differs from the plain profile list's "EditProfile", so the two lists can be told
     * apart.
     */
    override fun getId(): String {
        return "EditClawProfile"
    }

}
