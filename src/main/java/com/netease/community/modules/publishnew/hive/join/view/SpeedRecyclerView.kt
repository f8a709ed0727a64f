/*
 * A RecyclerView with a capped fling speed. fling clamps each axis to at most MAX_SCROLL_SPEED in
 * either direction before passing it to the parent, so the direction is kept but fast flings
 * travel less far.
 */
package com.netease.community.modules.publishnew.hive.join.view

import android.content.Context
import android.util.AttributeSet
import com.netease.newsreader.common.dialog.view.BottomSupportRecyclerView
import kotlin.math.max
import kotlin.math.min

class SpeedRecyclerView : BottomSupportRecyclerView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Example: 2000 becomes 1300, -2000 becomes -1300, and 800 or 0 pass through unchanged, since
     * 0 takes the else branch and max(0, -1300) is 0.
     */
    private fun clampVelocity(velocity: Int): Int {
        return if (velocity > 0) {
            min(
                velocity.toDouble(),
                MAX_SCROLL_SPEED.toDouble()
            ).toInt()
        } else {
            max(
                velocity.toDouble(),
                (-MAX_SCROLL_SPEED).toDouble()
            ).toInt()
        }
    }

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        return super.fling(clampVelocity(velocityX), clampVelocity(velocityY))
    }

    companion object {
        private const val MAX_SCROLL_SPEED = 1300
    }
}
