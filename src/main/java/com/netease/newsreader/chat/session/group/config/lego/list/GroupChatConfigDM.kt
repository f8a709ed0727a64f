/*
 * Defines the data model for the group chat detail settings list, built on BaseSettingListDM with
 * the fragment, image session, RecyclerView id, a false flag and ChatPageConfig as its config
 * class. The base class holds the fragment and list operator that this class reads as mFragment
 * and mListOperator. createItemDataModels hands those two together with a fixed sequence of item
 * data model classes to DataModelFactory, which creates the item models. getId names the list by
 * its class.
 */
package com.netease.newsreader.chat.session.group.config.lego.list

import androidx.fragment.app.Fragment
import com.netease.newsreader.chat.session.group.config.lego.item.dm.ChatReportDM
import com.netease.newsreader.chat.session.group.config.lego.item.dm.GroupChatAnnouncementDM
import com.netease.newsreader.chat.session.group.config.lego.item.dm.GroupChatBackgroundDM
import com.netease.newsreader.chat.session.group.config.lego.item.dm.GroupChatClearRecordConfigButtonDM
import com.netease.newsreader.chat.session.group.config.lego.item.dm.GroupChatConfigTopItemDM
import com.netease.newsreader.chat.session.group.config.lego.item.dm.GroupChatDissolveGroupConfigButtonDM
import com.netease.newsreader.chat.session.group.config.lego.item.dm.GroupChatFunctionDM
import com.netease.newsreader.chat.session.group.config.lego.item.dm.GroupChatInfoHeaderDM
import com.netease.newsreader.chat.session.group.config.lego.item.dm.GroupChatManageConfigButtonDM
import com.netease.newsreader.chat.session.group.config.lego.item.dm.GroupChatMemberListDM
import com.netease.newsreader.chat.session.group.config.lego.item.dm.GroupChatModeDM
import com.netease.newsreader.chat.session.group.config.lego.item.dm.GroupChatMyNickDM
import com.netease.newsreader.chat.session.group.config.lego.item.dm.GroupChatQuitGroupConfigButtonDM
import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM
import glide.mediastore.ImageSession
import chatconfig.ChatPageConfig
import report.DataModelFactory

/**
 * Description :群聊天详情
 */
class GroupChatConfigDM(fragment: Fragment?, requestManager: ImageSession, recyclerViewId: Int)
    : BaseSettingListDM(fragment, requestManager, recyclerViewId, false, ChatPageConfig::class.java) {

    /**
     * The id is the fully qualified class name, so every instance of this list reports the same
     * id.
     */
    override fun getId(): String = GroupChatConfigDM::class.java.name

    override fun createItemDataModels(): MutableList<BaseSettingItemDM<BaseSettingItemConfig>> {
        // Classes, not instances, are passed here along with the inherited fragment and list
        // operator; adding, removing or moving a row of the settings page means editing this class
        // sequence.
        val items = DataModelFactory.create<BaseSettingItemDM<BaseSettingItemConfig>>(
                mFragment, mListOperator,
                GroupChatInfoHeaderDM::class.java,
                GroupChatMemberListDM::class.java,
                GroupChatManageConfigButtonDM::class.java,
                GroupChatAnnouncementDM::class.java,
                GroupChatFunctionDM::class.java,
                GroupChatMyNickDM::class.java,
                GroupChatModeDM::class.java,
                GroupChatConfigTopItemDM::class.java,
                GroupChatBackgroundDM::class.java,
                ChatReportDM::class.java,
                GroupChatClearRecordConfigButtonDM::class.java,
                GroupChatQuitGroupConfigButtonDM::class.java,
                GroupChatDissolveGroupConfigButtonDM::class.java,
        )
        // The factory's list is returned unchanged, with no filtering or reordering in this
        // method.
        return items
    }
}
