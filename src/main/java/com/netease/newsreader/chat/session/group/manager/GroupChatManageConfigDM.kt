/*
 * Supplies the rows of the group-management settings list. It passes the fragment, image session
 * and recycler view id to BaseSettingListDM together with false and the ChatPageConfig class. It
 * builds its items by handing seven item data-model classes to DataModelFactory.create.
 */
package com.netease.newsreader.chat.session.group.manager

import androidx.fragment.app.Fragment
import com.netease.newsreader.chat.session.group.manager.item.dm.GroupChatAdminMemberListDM
import com.netease.newsreader.chat.session.group.manager.item.dm.GroupChatFunctionSettingDM
import com.netease.newsreader.chat.session.group.manager.item.dm.GroupChatJoinTypeDM
import com.netease.newsreader.chat.session.group.manager.item.dm.GroupChatManageJoinApplyDM
import com.netease.newsreader.chat.session.group.manager.item.dm.GroupChatManageMuteDM
import com.netease.newsreader.chat.session.group.manager.item.dm.GroupChatPrivacyProperty
import com.netease.newsreader.chat.session.group.manager.item.dm.GroupChatWelcomeWord
import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM
import chatconfig.ChatPageConfig
import report.DataModelFactory
import glide.mediastore.ImageSession

class GroupChatManageConfigDM(
    fragment: Fragment?,
    requestManager: ImageSession,
    recyclerViewId: Int
) : BaseSettingListDM(
    fragment,
    requestManager,
    recyclerViewId,
    false,
    ChatPageConfig::class.java
) {

    /**
     * The id is the fully qualified class name, so every instance of this list model reports the
     * same id.
     */
    override fun getId(): String = GroupChatManageConfigDM::class.java.name

    override fun createItemDataModels(): List<BaseSettingItemDM<BaseSettingItemConfig>> {
        // mFragment and mListOperator are inherited from the base class. The item classes are
        // listed in a fixed order, and that argument order is the only ordering this method
        // supplies.
        return DataModelFactory.create(
            mFragment,
            mListOperator,
            GroupChatAdminMemberListDM::class.java,
            GroupChatJoinTypeDM::class.java,
            GroupChatManageJoinApplyDM::class.java,
            GroupChatWelcomeWord::class.java,
            GroupChatFunctionSettingDM::class.java,
            GroupChatManageMuteDM::class.java,
            GroupChatPrivacyProperty::class.java,
        )
    }
}
