/*
 * Forwards loader results to the ImageEditView: a drawable on success, or applyLoaded(false) and a
 * debug log on failure.
 */
package com.netease.community.modules.edit.image.core

import android.graphics.drawable.Drawable
import android.util.Log

class ImageEditViewLoadCallback(private val imageEditView: ImageEditView): ImageLoader.LoadCallback {
    override fun onLoadSucceeded(drawable: Drawable) {
        imageEditView.onDrawableLoaded(drawable)
    }

    override fun onLoadFailed(errorMsg: String) {
        imageEditView.applyLoaded(false)
        Log.d("ImageEditView", "onLoadFailed: $errorMsg")
    }
}
