/*
 * Setting row that lets the user pick one photo from the phone album and set it as the current
 * chat's background. On click it reads the chat id and type from the fragment arguments. It then
 * starts a main-thread coroutine tied to the fragment's lifecycle, which picks an image, saves a
 * copy through ChatBackgroundImageHelper and applies the saved copy. An analytics event is logged
 * at the end of the click.
 */
package com.netease.newsreader.chat.session.basic.background

import analytics.GalaxyReporter
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.res.ResourceIds
import com.netease.newsreader.common.album.AlbumPicker
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 从手机相册选取聊天背景入口
 */
class ChatBackgroundAlbumDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseNormalSettingItemDM(fragment, operator) {

    override fun getId(): String = ChatBackgroundAlbumDM::class.java.name

    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        // A missing chat id argument falls back to an empty string instead of ending the click.
        val chatId = mFragment.arguments?.getString("arg_chat_id") ?: ""
        // The coroutine runs in the fragment's lifecycleScope, so destroying the fragment cancels
        // a pick that is still in progress.
        mFragment.lifecycleScope.launch(Dispatchers.Main) {
            val context = mFragment.requireContext()
            val files = AlbumPicker.pickImages(context, 1)
            // If the user selects nothing or the result is empty, the coroutine ends quietly and
            // the background stays unchanged.
            val file = files?.firstOrNull() ?: return@launch
            // The picked file is copied first and only the saved path is applied. A null save
            // result stops here.
            val savedPath = ChatBackgroundImageHelper.saveFromPath(chatId, file.mediaPath) ?: return@launch
            ChatBackgroundImageHelper.applyBackground(chatId, savedPath)
        }
        // The event is logged right after the coroutine starts, so it records the click even if
        // the user cancels the picker. Only the "groupChat" type selects the group label; every
        // other type counts as private.
        GalaxyReporter.logUcxEvent(if (mFragment.arguments?.getString("arg_chat_type") == "groupChat") "聊天背景_手机相册_群聊" else "聊天背景_手机相册_私聊")
    }

    override fun createData(): NormalConfig {
        return newItem()
            .setSummaryRes(ResourceIds.biz_im_chat_background_select_album)
            .setShowDivider(true)
            .build()
    }
}
