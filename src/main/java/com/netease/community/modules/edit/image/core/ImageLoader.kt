/*
 * Sets the contract for loading an image URL at a target size with cancellation, reporting either
 * a drawable or an error message.
 */
package com.netease.community.modules.edit.image.core

import android.content.Context
import android.graphics.drawable.Drawable

interface ImageLoader {

    fun load(context: Context, url: String, targetWidth: Int, targetHeight: Int, loadGifAsStatic: Boolean)

    fun cancel()

    interface LoadCallback {
        fun onLoadSucceeded(drawable: Drawable)

        fun onLoadFailed(errorMsg: String)
    }
}
