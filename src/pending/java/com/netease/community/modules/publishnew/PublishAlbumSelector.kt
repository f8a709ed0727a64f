package com.netease.community.modules.publishnew

import callback.ActionCallback
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.AlbumPicker
import com.netease.newsreader.common.album.Callback2
import com.netease.newsreader.common.album.app.albumnew.AlbumConfig

/**
 * Album config for the publish flow. The given files come back as already checked. Results and
 * item taps go to the two listeners.
 */
class PublishAlbumSelector(
    private val count: Int,
    private val files: List<AlbumFile>,
    private val resultListener: Callback2<List<AlbumFile>>,
    private val itemListener: Callback2<AlbumFile>
) : AlbumConfig() {

    /**
     * Passes the whole selection to resultListener and always returns true. requestCode is
     * ignored.
     */
    private val resultCallback: ActionCallback<Int, List<AlbumFile>, Boolean> =
        ActionCallback { requestCode, result ->
            resultListener.onResult(result)
            true
        }

    private var currentCount = 0
    private val itemCallback: (AlbumFile) -> Unit = {
        itemListener.onResult(it)
    }

    // 大小限制在创建时读取一次
    private val singleImgSize = AlbumPicker.getSingleImgSize()
    private val totalImgSize = AlbumPicker.getTotalImgSize()

    override fun isPreviewEnabled(): Boolean {
        return true
    }

    override fun isShowVideo(): Boolean {
        return true
    }

    override fun getTitle(): String {
        return "PUBLISH_CONTENT"
    }

    override fun getColumnCount(): Int {
        return currentCount
    }

    override fun getSpacing(): Int {
        return count
    }

    override fun getMinCount(): Int {
        return 1
    }

    override fun getMaxImageSize(): Long {
        return singleImgSize
    }

    override fun getMaxFileSize(): Long {
        return totalImgSize
    }

    override fun getActionCallback(): ActionCallback<Int, List<AlbumFile>, Boolean> {
        return resultCallback
    }

    override fun getCheckedFiles(): List<AlbumFile> {
        return files
    }

    /**
     * Item taps go straight to itemListener, one file at a time.
     */
    override fun getItemClickListener(): ((AlbumFile) -> Unit)? {
        return itemCallback
    }
}
