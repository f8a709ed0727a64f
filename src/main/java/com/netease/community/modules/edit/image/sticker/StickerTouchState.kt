/*
 * Lists the touch states a sticker interaction distinguishes.
 */
package com.netease.community.modules.edit.image.sticker

enum class StickerTouchState {
    TOUCHING_INSIDE,
    TOUCHING_OUTSIDE,
    // 按下操作次数达到两次，意味着快速点击两次之内
    DOUBLE_TOUCH

}
