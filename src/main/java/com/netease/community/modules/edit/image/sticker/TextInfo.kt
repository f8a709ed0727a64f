/*
 * Holds a text sticker's content, text color and optional background color.
 */
package com.netease.community.modules.edit.image.sticker

data class TextInfo(
    val textContent: String,
    val textColor: Int,
    val bgColor: Int?
)
