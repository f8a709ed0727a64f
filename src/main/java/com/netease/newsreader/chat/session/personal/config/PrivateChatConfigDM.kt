/*
 * Assembles the rows of a private chat's settings list from the chat data held in a view model
 * scoped to the host fragment. onInit subscribes to that data, mapped to its follow status, and
 * each emission calls updateListDataModel, which leads back to createItemDataModels with the
 * current data. createItemDataModels derives three flags from the chat bean and the signed-in
 * profile, collects item classes from them and hands these to DataModelFactory.
 */
package com.netease.newsreader.chat.session.personal.config

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.map
import app.check.OneOrTwoChecker
import adapter.DefaultAdapterDelegate
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.ProfileManager
import com.netease.newsreader.chat.session.personal.chat.PrivateChatConfigVM
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM
import report.DataModelFactory
import glide.mediastore.ImageSession

class PrivateChatConfigDM(
    fragment: Fragment?,
    requestManager: ImageSession,
    recyclerViewId: Int,
) : BaseSettingListDM(
    fragment,
    requestManager,
    recyclerViewId,
    false,
    DefaultAdapterDelegate::class.java
) {
    companion object {
        const val TAG = "PrivateChatConfigDM"
    }
    /**
     * Stays null when no fragment was given, and then every flag below evaluates to false.
     */
    private val vm by lazy {
        fragment?.viewModels<PrivateChatConfigVM>()?.value
    }

    override fun onInit() {
        super.onInit()
        // Rebuild the items whenever the follow status in the chat data changes
        vm?.homeLiveData?.map {
            it.homeBean?.followStatus
        }?.observe(mFragment.viewLifecycleOwner) {
            NTLog.i(TAG, "chatData change,updateListDataModel!")
            updateListDataModel()
        }
    }

    override fun getId(): String = PrivateChatConfigDM::class.java.name

    override fun createItemDataModels(): MutableList<BaseSettingItemDM<BaseSettingItemConfig>> {
        val hasSystemChatPlaceHolder = vm?.homeBean?.getChatType() == InstantChatType.SYSTEM
        val isClaw = vm?.homeBean?.userInfo?.clawInfo?.isClaw() ?: false
        // True only when the claw's master user id equals the signed-in user's id; a missing claw
        // info or master id yields false.
        val isMyClaw = vm?.homeBean?.userInfo?.clawInfo?.masterUserId?.equals(ProfileManager.getProfile().userId) ?: false

        val modelClasses = mutableListOf<Class<*>>()
        // The user's own claw gets the claw header. Every other chat gets the regular header, plus
        // the nickname remark row when the follow status passes the check.
        if (isMyClaw) {
            modelClasses.add(ClawPrivateChatInfoHeaderDM::class.java)
        } else {
            modelClasses.add(PrivateChatInfoHeaderDM::class.java)
            if (OneOrTwoChecker.isOneOrTwo(vm?.homeBean?.followStatus)) {
                modelClasses.add(PrivateChatSetNickRemarkDM::class.java)
            }
        }
        modelClasses.add(PrivateChatConfigMuteItemDM::class.java)
        // System chats leave out the shield row here and the report row below.
        if (!hasSystemChatPlaceHolder) {
            modelClasses.add(PrivateChatConfigShieldItemDM::class.java)
        }
        modelClasses.add(PrivateChatConfigTopItemDM::class.java)
        // Example: a claw owned by someone else has isClaw true and isMyClaw false, so it gets
        // neither the background row nor the claw home entry.
        if (!isClaw) {
            modelClasses.add(PrivateChatBackgroundDM::class.java)
        } else if (isMyClaw){
            modelClasses.add(PrivateChatClawHomeEntryIDM::class.java)
        }
        if (!hasSystemChatPlaceHolder) {
            modelClasses.add(PrivateChatReportDM::class.java)
        }
        modelClasses.add(PrivateChatClearRecordConfigButtonDM::class.java)
        // The classes are passed in the order they were added.
        return DataModelFactory.create(mFragment, mListOperator, *modelClasses.toTypedArray())
    }
}
