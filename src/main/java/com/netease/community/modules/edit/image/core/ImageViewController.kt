package com.netease.community.modules.edit.image.core

import android.graphics.Matrix
import android.graphics.RectF

/**
 * Where the edited image stands in its view, as the edit tools read it: the image fitted into
 * the view, the image as shown now (after zoom and pan), the view's own bounds and the part of it
 * visible on screen, the matrix from image-view space to the view, and the view's place on screen.
 */
interface ImageViewController {
    val fitBounds: RectF
    val displayBounds: RectF
    val viewBounds: RectF
    val visibleBounds: RectF
    val matrix: Matrix
    val locationOnScreen: IntArray
}
