/*
 * Holds one tool button's label, icon and mutable disabled flag.
 */
package com.netease.community.modules.edit.image.page

data class ImageEditFuncBtnItem(
    val name: String,
    var iconRes: Int,
    var disabled: Boolean = false
)
