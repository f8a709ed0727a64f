/*
 * Carries an image URL, optional earlier crop data, and the callbacks run on result or cancel.
 */
package com.netease.community.modules.edit.image.crop

data class CropArguments(
    val imageUrl: String = "",
    val cropData: CropData? = null,
    val onResult: (cropData: CropData) -> Unit = {},
    val onCancel: () -> Unit = {},
)
