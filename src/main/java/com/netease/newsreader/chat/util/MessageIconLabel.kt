/*
 * Pairs a text token with a drawable resource and its width and height.
 */
package com.netease.newsreader.chat.util

import androidx.annotation.DrawableRes

data class MessageIconLabel(
    val text: String, @DrawableRes val resId: Int, val width: Int, val height: Int)
