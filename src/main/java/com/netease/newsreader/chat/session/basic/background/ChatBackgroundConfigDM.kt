/*
 * Builds the settings list for the chat background page from three row models: the default-image
 * row, the album row and the camera row. DataModelFactory creates them from their classes,
 * together with the hosting fragment and the list operator. The list uses DefaultAdapterDelegate
 * as its adapter delegate.
 */
package com.netease.newsreader.chat.session.basic.background

import androidx.fragment.app.Fragment
import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM
import adapter.DefaultAdapterDelegate
import glide.mediastore.ImageSession
import report.DataModelFactory

/**
 * 聊天背景配置列表
 * 来源：默认背景图 / 手机相册 / 拍一张
 */
class ChatBackgroundConfigDM(
    fragment: Fragment?,
    requestManager: ImageSession,
    recyclerViewId: Int
) : BaseSettingListDM(
    fragment, requestManager, recyclerViewId, false, DefaultAdapterDelegate::class.java
) {

    /**
     * The classes are passed to the factory in this order: default, album, camera.
     */
    override fun createItemDataModels(): MutableList<BaseSettingItemDM<BaseSettingItemConfig>> {
        return DataModelFactory.create(
            mFragment, mListOperator,
            ChatBackgroundDefaultDM::class.java,
            ChatBackgroundAlbumDM::class.java,
            ChatBackgroundCameraDM::class.java
        )
    }

    override fun getId(): String = ChatBackgroundConfigDM::class.java.name
}
