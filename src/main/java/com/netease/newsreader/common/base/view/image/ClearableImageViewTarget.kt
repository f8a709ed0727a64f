/*
 * Glide target for an ImageView in which the clearLast flag decides how the view's earlier request
 * and image are handled. When the flag is off, the target hides its stored request and ignores
 * null drawables.
 */
package com.netease.newsreader.common.base.view.image

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.ImageViewTarget

@StabilityInferred(parameters = 0)
abstract class ClearableImageViewTarget<A : Any?> : ImageViewTarget<A> {
    private var mClearLast = false

    constructor(view: ImageView, clearLast: Boolean) : super(view) {
        mClearLast = clearLast
    }

    override fun getRequest(): Request? {
        // When clearing is off, this returns null, so no earlier request is reported for this
        // view.
        return if (mClearLast) {
            super.getRequest()
        } else null
    }

    override fun setDrawable(drawable: Drawable?) {
        if (mClearLast) {
            super.setDrawable(drawable)
        } else if (drawable != null) {
            super.setDrawable(drawable)
        }
    }
}
