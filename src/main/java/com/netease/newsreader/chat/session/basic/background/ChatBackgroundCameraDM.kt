/*
 * Setting row that opens the camera so a new photo becomes the current chat's background. The
 * click builds a file name from the chat id and hands it, with the IM background cache directory,
 * to the camera picker. It also registers a callback that applies the captured image: a file path
 * is applied directly, while a result with only a Uri is first saved to a file in an IO coroutine.
 * An analytics event is logged as soon as the camera is started.
 */
package com.netease.newsreader.chat.session.basic.background

import analytics.GalaxyReporter
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.cache3.CacheDirectories
import app.res.ResourceIds
import com.netease.newsreader.common.album.AlbumFactory
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 拍一张照片作为聊天背景入口
 */
class ChatBackgroundCameraDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseNormalSettingItemDM(fragment, operator) {

    override fun getId(): String = ChatBackgroundCameraDM::class.java.name

    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        val chatId = mFragment.arguments?.getString("arg_chat_id") ?: ""
        // The generated file name and the background directory reach the picker through
        // setSubtitle and setHint.
        val title = ChatBackgroundImageHelper.buildFileName(chatId)
        val imagesDir = CacheDirectories.getImBackgroundDir()
        AlbumFactory.createActivityPicker(activity)
            .camera()
            .setSubtitle(title)
            .setHint(imagesDir)
            .setEnabled(false)
            .setFilterCallback {
                // Branch order matters: a non-empty path wins over a Uri, and a result with
                // neither is ignored.
                when {
                    !it.path.isNullOrEmpty() -> {
                        ChatBackgroundImageHelper.applyBackground(chatId, it.path!!)
                    }
                    it.uri != null -> {
                        // Only a Uri came back: turn it into a file off the main thread
                        val uri = it.uri!!
                        mFragment.lifecycleScope.launch(Dispatchers.IO) {
                            // A null save result ends the coroutine without changing the
                            // background.
                            val targetPath = ChatBackgroundImageHelper.saveFromUri(chatId, uri) ?: return@launch
                            ChatBackgroundImageHelper.applyBackground(chatId, targetPath)
                        }
                    }
                    else -> Unit
                }
            }
            .setTitle("IM")
            .startCamera()
        // Logged on every click, whether or not a photo is actually taken.
        GalaxyReporter.logUcxEvent(if (mFragment.arguments?.getString("arg_chat_type") == "groupChat") "聊天背景_拍一张_群聊" else "聊天背景_拍一张_私聊")
    }

    override fun createData(): NormalConfig {
        return newItem()
            .setSummaryRes(ResourceIds.biz_im_chat_background_take_photo)
            .setShowDivider(true)
            .build()
    }
}
