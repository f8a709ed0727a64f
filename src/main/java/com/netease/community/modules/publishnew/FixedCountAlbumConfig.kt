/*
 * Configures the album picker so that a selection is accepted only when it holds exactly
 * requiredCount files. The accepted files' media URIs go to GameMakerFragment.startLiteEditor
 * together with sourceId and sourceType. The picker reads the overridden properties for its limits
 * and texts, and calls actionCallback with the chosen files; the callback returns true to accept
 * them and false after showing a toast. The size limits are read from AlbumPicker once, when the
 * object is built.
 */
package com.netease.community.modules.publishnew

import android.content.Context
import callback.ActionCallback
import com.netease.community.modules.publishnew.game.GameMakerFragment
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.AlbumPicker
import com.netease.newsreader.common.album.app.albumnew.AlbumConfig
import com.netease.newsreader.common.base.view.ToastUtils

class FixedCountAlbumConfig(
    private val requiredCount: Int,
    private val context: Context,
    private val sourceId: String?,
    private val sourceType: Int
) : AlbumConfig() {

    override val actionCallback: ActionCallback<Int, List<AlbumFile>, Boolean> =
        ActionCallback { requestCode, result ->
            if (result.size == requiredCount) {
                // Files whose mediaUri is null are dropped, so the editor can get fewer URIs than
                // requiredCount. If every URI is null, no editor starts, yet the callback still
                // returns true.
                val uris = result.mapNotNull { it.mediaUri }
                if (uris.isNotEmpty()) {
                    // sourceId!! throws a NullPointerException when the config was built with a
                    // null sourceId and a complete selection arrives.
                    GameMakerFragment.startLiteEditor(context, uris, sourceId!!, sourceType, requiredCount)
                }
                true
            } else {
                // For example, with requiredCount 3 and 2 files picked, the code lands here. The
                // toast text embeds requiredCount and is the same text as subtitle.
                ToastUtils.showToast(context, "\u521B\u4F5C\u8BE5\u540C\u6B3E\uFF0C\u9700${requiredCount}\u5F20\u56FE\u7247")
                false
            }
        }

    private var currentCount = 0
    private val singleImgSize = AlbumPicker.getSingleImgSize()
    private val totalImgSize = AlbumPicker.getTotalImgSize()
    override val checkedFiles: List<AlbumFile> = emptyList()

    override val title: String get() = "PUBLISH_CONTENT"
    override val isShowVideo: Boolean get() = true
    override val minCount: Int get() = 1
    /**
     * Because minCount is 1, the picker limits alone allow fewer than requiredCount files; the
     * exact-size check in actionCallback rejects those selections.
     */
    override val maxCount: Int get() = requiredCount
    override val isPreviewEnabled: Boolean get() = true
    override val columnCount: Int get() = currentCount
    override val subtitle: String get() = "\u521B\u4F5C\u8BE5\u540C\u6B3E\uFF0C\u9700${requiredCount}\u5F20\u56FE\u7247"
    override val spacing: Int get() = requiredCount
    override val maxImageSize: Long get() = singleImgSize
    override val maxFileSize: Long get() = totalImgSize
}
