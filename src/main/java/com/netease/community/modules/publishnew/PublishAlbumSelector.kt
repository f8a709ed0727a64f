/*
 * Configures the album picker for a general publish flow and forwards the results to Callback2
 * listeners supplied by the caller, instead of opening an editor itself. The whole confirmed
 * selection goes to resultListener and is always accepted. Each item click goes to itemListener
 * through itemCallback. files supplies checkedFiles, and count sets both maxCount and spacing.
 */
package com.netease.community.modules.publishnew

import callback.ActionCallback
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.AlbumPicker
import com.netease.newsreader.common.album.Callback2
import com.netease.newsreader.common.album.app.albumnew.AlbumConfig

class PublishAlbumSelector(
    private val count: Int,
    private val files: List<AlbumFile>,
    private val resultListener: Callback2<List<AlbumFile>>,
    private val itemListener: Callback2<AlbumFile>
) : AlbumConfig() {

    override val actionCallback: ActionCallback<Int, List<AlbumFile>, Boolean> =
        ActionCallback { requestCode, result ->
            resultListener.onResult(result)
            true
        }

    private var currentCount = 0
    /**
     * Adapts itemListener to the Kotlin function type that itemClickListener exposes. It is built
     * once, so the getter returns the same instance on every call.
     */
    private val itemCallback: (AlbumFile) -> Unit = {
        itemListener.onResult(it)
    }

    // 大小限制在创建时读取一次
    private val singleImgSize = AlbumPicker.getSingleImgSize()
    private val totalImgSize = AlbumPicker.getTotalImgSize()

    override val isPreviewEnabled: Boolean
        get() {
            return true
        }

    override val isShowVideo: Boolean
        get() {
            return true
        }

    override val title: String
        get() {
            return "PUBLISH_CONTENT"
        }

    override val columnCount: Int
        get() {
            return currentCount
        }

    override val spacing: Int
        get() {
            return count
        }

    override val minCount: Int
        get() {
            return 1
        }

    override val maxCount: Int
        get() {
            return count
        }

    override val maxImageSize: Long
        get() {
            return singleImgSize
        }

    override val maxFileSize: Long
        get() {
            return totalImgSize
        }

    override val checkedFiles: List<AlbumFile>
        get() {
            // Returns the constructor's list exactly as it was passed in.
            return files
        }

    override val itemClickListener: ((AlbumFile) -> Unit)?
        get() {
            return itemCallback
        }
}
