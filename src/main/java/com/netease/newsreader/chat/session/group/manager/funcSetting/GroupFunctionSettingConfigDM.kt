/*
 * Builds the list model for the group function settings page. BaseSettingListDM is set up with the
 * page's fragment, image session and RecyclerView id. createItemDataModels then hands the four
 * item model classes to DataModelFactory, which creates item models tied to mFragment and
 * mListOperator.
 */
package com.netease.newsreader.chat.session.group.manager.funcSetting

import androidx.fragment.app.Fragment
import chatconfig.ChatPageConfig
import com.netease.newsreader.chat.session.group.manager.item.dm.GroupChatAlbumAutoSyncItemDM
import com.netease.newsreader.chat.session.group.manager.item.dm.GroupChatFileAutoSyncItemDM
import com.netease.newsreader.chat.session.group.manager.item.dm.GroupChatUploadAlbumItemDM
import com.netease.newsreader.chat.session.group.manager.item.dm.GroupChatUploadFileItemDM
import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM
import report.DataModelFactory
import glide.mediastore.ImageSession

class GroupFunctionSettingConfigDM(
    fragment: Fragment?,
    requestManager: ImageSession,
    recyclerViewId: Int
) : BaseSettingListDM(fragment, requestManager, recyclerViewId, false, ChatPageConfig::class.java) {

    /**
     * The class's fully qualified name serves as the list id.
     */
    override fun getId(): String = GroupFunctionSettingConfigDM::class.java.name

    override fun createItemDataModels(): MutableList<BaseSettingItemDM<BaseSettingItemConfig>> {
        // Album upload, album auto-sync, file upload and file auto-sync item classes, handed to
        // the factory in this order.
        val dmItemClassList = listOf(
            GroupChatUploadAlbumItemDM::class.java,
            GroupChatAlbumAutoSyncItemDM::class.java,
            GroupChatUploadFileItemDM::class.java,
            GroupChatFileAutoSyncItemDM::class.java
        )

        // Spread into varargs because create takes the classes as separate arguments.
        return DataModelFactory.create(
            mFragment,
            mListOperator,
            *dmItemClassList.toTypedArray()
        )
    }
}
