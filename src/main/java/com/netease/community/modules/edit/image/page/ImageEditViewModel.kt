/*
 * Holds the editor page's list of ImageEditItems as a StateFlow, the selected item's id, and the
 * state of composing the final images. setupImages keeps the caller's items in editItems and
 * publishes duplicates, so hasPendingChanges and hasChangedItems can compare edits against the
 * originals. Each mutation copies the current list and assigns a new one, so collectors receive a
 * new value. Selection is tracked by originImage.uniqueId rather than by index, so it survives
 * reordering. composeImages runs MediaComposer on a cleaned copy and reports progress and the
 * result through composeStateFlow.
 */
package com.netease.community.modules.edit.image.page

import app.imageedit.ImageEditItem
import com.netease.community.modules.edit.image.composer.MediaComposer
import com.netease.newsreader.common.album.AlbumFile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.Collections
import viewmodel.BaseViewModel

open class ImageEditViewModel : BaseViewModel() {
    // 入参
    var editItems: List<ImageEditItem> = emptyList()

    private val _editItemsState = MutableStateFlow<List<ImageEditItem>>(emptyList())
    val editItemsFlow: StateFlow<List<ImageEditItem>> = _editItemsState
    /**
     * Returns -1 when no item carries the selected id.
     */
    val selectedIndex: Int
        // find selected item index
        get() = _editItemsState.value.indexOfFirst { it.originImage.uniqueId == _selectIdState.value }
    val selectedItem: ImageEditItem?
        get() = _editItemsState.value.find { it.originImage.uniqueId == selectIdFlow.value }
    /**
     * Each read duplicates every current item, then applies the Live Photo cleanup and the
     * editImage sync to those duplicates only.
     */
    val editItemsCopy: List<ImageEditItem>
        get() {
            val latestItems = editItemsFlow.value.map { it.duplicate() }
            // 复制数据后清除无需带出的LivePhoto数据，并同步编辑图
            clearLivePhotoData2(latestItems)
            syncEditData(latestItems)
            return latestItems
        }


    // 此方法用于清除非Live数据的Live信息
    private fun clearLivePhotoData2(editItems: List<ImageEditItem>) {
        editItems.forEach { item ->
            val isLive = item.originImage.isLivePhoto
            if (isLive) {
                // Live data is dropped when the item is exported as JPG or the Live switch is off;
                // for example, a Live Photo with the switch on but isEditAsJPG true is still
                // cleared.
                val clearData = item.isEditAsJPG || !item.originImage.isLivePhotoSwitchOpen
                if (clearData) {
                    item.originImage.clearLivePhotoData()
                }
            }
        }
    }

    /**
     * Compares only the Live Photo enabled state, position by position; a size difference counts
     * as changed at once.
     */
    private fun isChanged(inputImages: List<ImageEditItem>, outputImages: List<ImageEditItem>): Boolean {
        if (inputImages.size != outputImages.size) {
            return true
        }
        for (i in inputImages.indices) {
            val inputItem = inputImages[i]
            val outputItem = outputImages[i]
            if (inputItem.isLivePhotoEnabled() != outputItem.isLivePhotoEnabled()) {
                return true
            }
        }
        return false
    }

    private fun syncEditData(editItems: List<ImageEditItem>) {
        editItems.forEach {
            if (!it.isEdited) {
                // 未编辑的项以原图作为编辑图
                it.editImage = it.originImage
            }
        }
    }

    // 合成状态
    private val _uiState = MutableStateFlow(ComposeUIState())
    val composeStateFlow: StateFlow<ComposeUIState> = _uiState
    private val _selectIdState = MutableStateFlow("")
    val selectIdFlow: StateFlow<String> = _selectIdState

    internal fun resetUiState() {
        _uiState.value = ComposeUIState()
    }

    data class ComposeUIState(
        val isComposing: Boolean = false,
        val progress: Float = 0f,
        val composeResult: Result<List<ImageEditItem>>? = null
    )

    private val mediaComposer = MediaComposer()

    // 强制使用图片输出而不是live photo输出
    fun setOutputStaticImage(outputStaticImage: Boolean) {
        mediaComposer.forceImageOutput = outputStaticImage
    }

    // 编译图片以生成最终结果
    internal fun composeImages() {
        val inputImages = editItemsCopy
        // Composing is marked before start, so collectors see isComposing true before any progress
        // callback.
        _uiState.value = ComposeUIState(true)

        mediaComposer.setListener(object : MediaComposer.ComposeListener {
            override fun onFinish(result: List<ImageEditItem>) {
                // The state keeps the result until the page has taken it (finishWithImages resets
                // it): a reset here would replace it before the page's collector could see it.
                _uiState.value = ComposeUIState(false, 1f, Result.success(result))
                // The listener is cleared after a result so this callback is not reused.
                mediaComposer.setListener(null)
            }

            override fun onError(errorMsg: String) {
                _uiState.value =
                    ComposeUIState(false, 0f, Result.failure(Exception(errorMsg)))
                mediaComposer.setListener(null)
            }

            override fun onProgress(progress: Float) {
                // Progress updates keep composeResult null until onFinish or onError.
                _uiState.value = ComposeUIState(true, progress)
            }
        })
        mediaComposer.start(inputImages)
    }

    // 根据变换移动图片
    fun moveImage(fromPos: Int, toPos: Int) {
        // 不直接设置_editItemsState.value,而是基于其新建一个新的list之后再设置进去，因为直接设置列表可能观察不到变化
        val datas = _editItemsState.value.toMutableList()
        // Out-of-range positions leave the list unchanged. This is a swap, not a move: from 0 to 2
        // turns [a,b,c] into [c,b,a].
        if (fromPos < 0 || fromPos >= datas.size ||
            toPos < 0 || toPos >= datas.size
        ) {
            return
        }
        Collections.swap(datas, fromPos, toPos)
        _editItemsState.value = datas
    }

    // 根据index替换图片
    fun replaceImage(index: Int, image: ImageEditItem) {
        val datas = _editItemsState.value.toMutableList()

        if (index < 0 || index >= datas.size) {
            return
        }

        datas[index] = image
        _editItemsState.value = datas
        // The replacement becomes the selection through its own uniqueId.
        _selectIdState.value = image.originImage.uniqueId
    }

    // 入参
    fun updateImages(images: List<ImageEditItem>, selectId: String? = null) {
        _editItemsState.value = images

        // Without selectId the old id is kept, even if no item in the new list has it;
        // selectedIndex is then -1.
        val newSelectId = selectId ?: selectIdFlow.value
        _selectIdState.value = newSelectId
    }

    fun selectImageAt(pos: Int) {
        val item = editItemsFlow.value.getOrNull(pos)
        // An out-of-range position clears the selection.
        _selectIdState.value = item?.originImage?.uniqueId ?: ""
    }

    fun selectImageById(id: String) {
        _selectIdState.value = id
    }

    // 删除图片
    fun removeImageAt(pos: Int) {

        val datas = _editItemsState.value.toMutableList()

        var newSelectId = selectIdFlow.value

        if (pos < 0 || pos >= datas.size) {
            return
        }

        val removedItem = datas.removeAt(pos).originImage
        // When the selected item is removed, selection moves to the item that slides into its
        // place; removing b at index 1 of [a,b,c] selects c, and removing the last item selects
        // none.
        if (removedItem.uniqueId == newSelectId) {
            newSelectId = datas.getOrNull(pos)?.originImage?.uniqueId ?: ""
        }
        _editItemsState.value = datas
        _selectIdState.value = newSelectId
    }

    // 输出图片
    val outputAlbumFiles: List<AlbumFile>
        get() {
            val outputImages = editItemsFlow.value
            return outputImages.map {
                // Uses the first template image when one exists, otherwise the original image.
                it.templateData?.images?.firstOrNull()?.image ?: it.originImage
            }
        }

    // 总共图片数
    internal fun getTotalImageCount(): Int {
        // Each item counts as 1 plus its layout images; items with 2 and 0 layout images give 3 +
        // 1 = 4.
        return editItemsFlow.value.sumOf {
            var size = 1

            it.layoutData?.images?.let { images ->
                size += images.size
            }
            size
        }
    }

    override fun onCleared() {
        // Cancels any composition still running when the ViewModel is cleared.
        mediaComposer.cancel()
        super.onCleared()
    }

    // 设置数据
    fun setupImages(images: List<ImageEditItem>, initIndex: Int) {
        // Syncing the caller's items matches the sync that editItemsCopy applies, so the
        // comparisons in hasPendingChanges do not report a difference caused only by editImage
        // being filled in.
        syncEditData(images)
        editItems = images
        _editItemsState.value = images.map { it.duplicate() }

        // An out-of-range initIndex falls back to the first item; an empty list selects nothing.
        val item = images.getOrNull(initIndex) ?: images.firstOrNull()
        _selectIdState.value = item?.originImage?.uniqueId ?: ""
    }

    /**
     * 页面是否有改动
     */
    open fun isDirty(): Boolean {
        return hasPendingChanges()
    }

    /**
     * 判断是否有改动
     */
    fun hasPendingChanges(): Boolean {
        // Compares the cleaned copy with the caller's items through list equality, which uses
        // ImageEditItem.equals and so catches reordering, removal and replaced items; isChanged
        // adds the Live Photo state check.
        val editItemsCopy = editItemsCopy

        // 和从外部传入的数据对比，有区别就意味着有改动
        return editItemsCopy != editItems || isChanged(editItems, editItemsCopy)
    }

    /**
     * 数据中是否有任一项编辑过
     */
    fun hasChangedItems(): Boolean {
        val editItemsCopy = editItemsCopy
        for (item in editItemsCopy) {
            // 没编辑过的跳过
            if (!item.isEdited) continue

            // The original is matched by uniqueId, so a reordered item is compared with its own
            // original; if there is no match, null differs from item and the item counts as
            // changed.
            val oldItem = editItems.firstOrNull { it.originImage.uniqueId == item.originImage.uniqueId }
            val changed = when  {
                // An edited item that has no editImage counts as changed.
                item.editImage == null -> true
                oldItem != item -> true
                oldItem?.isLivePhotoEnabled() != item.isLivePhotoEnabled() -> true
                else -> false
            }
            if (changed) {
                return true
            }
        }
        return false
    }
}
