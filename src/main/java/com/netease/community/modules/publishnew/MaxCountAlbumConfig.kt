/*
 * Configures the album picker for making new interactive content. It accepts from one file up to a
 * configured number of images, defaulting to 1, and passes their media URIs to
 * GameMakerFragment.startEmptyEditor. The limit is read twice: once into maxImgCount at
 * construction, which feeds maxCount, subtitle and spacing, and again on every callback. If the
 * config changes between those two reads, the picker's limit and the callback's check disagree.
 * Only requestCode 1 is handled.
 */
package com.netease.community.modules.publishnew

import android.content.Context
import callback.ActionCallback
import com.netease.community.modules.publishnew.game.GameMakerFragment
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.AlbumPicker
import com.netease.newsreader.common.album.app.albumnew.AlbumConfig
import com.netease.newsreader.common.base.view.ToastUtils
import config.ConfigHelper

class MaxCountAlbumConfig(private val context: Context) : AlbumConfig() {

    override val actionCallback: ActionCallback<Int, List<AlbumFile>, Boolean> =
        ActionCallback { requestCode, result ->
            if (requestCode != 1) return@ActionCallback false
            val maxNum = ConfigHelper.getInstance().getGlobalConfig()?.gameConfig?.maxImgNum ?: 1
            // With maxNum 4, selections of 1 to 4 files pass, while 0 or 5 files show the toast.
            // If maxNum is configured as 0 or less, the range is empty and every selection is
            // refused.
            if (result.size !in 1..maxNum) {
                ToastUtils.showToast(context, "\u6700\u591A\u53EF\u9009${maxNum}\u5F20\u56FE\u7247")
                return@ActionCallback false
            }
            // Files with a null mediaUri are dropped; when none remain, no editor opens but true
            // is still returned.
            val uris = result.mapNotNull { it.mediaUri }
            if (uris.isNotEmpty()) {
                GameMakerFragment.startEmptyEditor(context, uris)
            }
            true
        }

    // 未配置最大图片数时默认为 1
    private var maxImgCount = ConfigHelper.getInstance().getGlobalConfig()?.gameConfig?.maxImgNum ?: 1

    private var currentCount = 0
    private val singleImgSize = AlbumPicker.getSingleImgSize()
    private val totalImgSize = AlbumPicker.getTotalImgSize()
    override val checkedFiles: List<AlbumFile> = emptyList()

    override val title: String get() = "PUBLISH_CONTENT"
    override val isShowVideo: Boolean get() = true
    override val minCount: Int get() = 1
    override val maxCount: Int get() = maxImgCount
    override val isPreviewEnabled: Boolean get() = true
    override val columnCount: Int get() = currentCount
    override val subtitle: String get() = "\u5236\u4F5C\u4E92\u52A8\u5185\u5BB9\uFF0C\u6700\u591A\u53EF\u9009${maxImgCount}\u5F20\u7167\u7247"
    override val spacing: Int get() = maxImgCount
    override val maxImageSize: Long get() = singleImgSize
    override val maxFileSize: Long get() = totalImgSize
}
