package com.netease.community.modules.edit.image.tools

import android.view.ViewConfiguration
import com.netease.cm.core.Core

object TouchPointUtils {

    /**
     * Whether a finger that went down at (downX, downY) and is now at (x, y) has moved further
     * than the system touch slop, so the move counts as a drag and not a tap.
     */
    fun isBeyondTouchSlop(downX: Float, downY: Float, x: Float, y: Float): Boolean {
        val slop = ViewConfiguration.get(Core.context()).scaledTouchSlop
        return ImageGeometry.distance(downX, downY, x, y) > slop
    }
}
