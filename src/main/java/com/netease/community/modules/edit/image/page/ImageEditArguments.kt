/*
 * Holds the launch parameters for the image edit page as a data class whose defaults describe an
 * ordinary edit session. The companion's create turns AlbumFile inputs into edit items and wraps
 * both callbacks, so its callers only deal with AlbumFile lists.
 */
package com.netease.community.modules.edit.image.page

import androidx.fragment.app.FragmentActivity
import callback.ActionCallback
import callback.ClickCallback
import com.netease.newsreader.common.album.AlbumFile
import app.imageedit.ImageEditItem

/**
 * 图片编辑页启动参数。
 *
 * @param onResult 编辑完成回调
 * @param onCancel 编辑取消回调
 */
data class ImageEditArguments(
    val images: List<ImageEditItem> = emptyList(),
    val onResult: (List<ImageEditItem>) -> Unit = {},
    val onCancel: ActionCallback<List<ImageEditItem>, Boolean, Unit> = ActionCallback { _, _ -> },
    val dialogInterceptor: ClickCallback<FragmentActivity, Boolean, () -> Unit, Unit>? = null,
    val isPopup: Boolean = false,
    val backEditAni: Boolean = false,
    val maxImageCount: Int = 18,
    val closeSelfOnResult: Boolean = true,
    val initIndex: Int = 0,
    val outputStaticImage: Boolean = false,
    val supportAnnotation: Boolean = true,
    val canModifyOriginList: Boolean = true,
    val fromPublish: Boolean = false,
) {
    companion object {
        /**
         * Always sets outputStaticImage to true, supportAnnotation to false and
         * canModifyOriginList to false; the wrapped onCancel ignores both arguments it is given.
         */
        fun create(
            albumFiles: List<AlbumFile>,
            onResult: (List<AlbumFile>) -> Unit,
            onCancel: () -> Unit = {},
            initIndex: Int = 0,
        ) = ImageEditArguments(
            images = albumFiles.map {
                ImageEditItem(originImage = it)
            },
            onResult = {
                onResult.invoke(it.map {
                    // An item with a null editImage falls back to its originImage, so the callback
                    // gets one file per input, in input order.
                    it.editImage ?: it.originImage
                })
            },
            onCancel = { _, _ ->
                onCancel.invoke()
            },
            initIndex = initIndex,
            outputStaticImage = true,
            supportAnnotation = false,
            canModifyOriginList = false,
        )
    }
}
