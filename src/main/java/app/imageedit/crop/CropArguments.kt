/*
 * Bundles the image to crop, any earlier crop, and result and cancel callbacks.
 */
package app.imageedit.crop

import com.netease.community.modules.edit.image.crop.CropData

data class CropArguments(
    val imageUrl: String = "",
    val cropData: CropData? = null,
    val onResult: (CropData) -> Unit = {},
    val onCancel: () -> Unit = {},
)
