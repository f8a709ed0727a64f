/*
 * Lets the edit panel drive either GL view the same way: loading bitmaps, controlling gestures and
 * reaching the renderer.
 */
package com.netease.sdk.editor.img.main

import android.graphics.Bitmap

import app.gl.RenderSurface

interface EditGLView : RenderSurface {

    fun setBitmap(bitmap: Bitmap, onFinish: Runnable?)

    fun setGestureEnable(enable: Boolean)

    fun setGestureListener(gestureListener: ImageGestureHandler.GestureListener?)

    fun renderer(): ImageRenderer
}
