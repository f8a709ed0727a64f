/*
 * Single-method callback that receives a view's new drawable, which may be null.
 */
package com.netease.newsreader.common.base.view.image

import android.graphics.drawable.Drawable

fun interface DrawableChangeListener {
    fun onDrawableChanged(drawable: Drawable?)
}
