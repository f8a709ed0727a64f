package com.netease.community.view

import android.view.GestureDetector
import android.view.ScaleGestureDetector

/**
 * Tap, scroll, fling, double-tap and scale callbacks with default bodies in one listener, so a
 * view can hand the same object to a GestureDetector and a ScaleGestureDetector.
 */
open class GestureAdapter : GestureDetector.SimpleOnGestureListener(), ScaleGestureDetector.OnScaleGestureListener {

    override fun onScale(detector: ScaleGestureDetector): Boolean = false

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean = true

    override fun onScaleEnd(detector: ScaleGestureDetector) {}
}
