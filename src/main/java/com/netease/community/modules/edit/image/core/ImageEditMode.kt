package com.netease.community.modules.edit.image.core

/**
 * What a touch on the image edit view does: nothing (Normal) or the current tool's work.
 */
enum class ImageEditMode {
    Normal,
    Brush,
    Mosaic,
    Filter,
    Sticker,
    Text
}
