/*
 * Shows one figure card: bindItem loads the item's background and solo images into the inflated
 * layout. updateSelection enlarges a selected card to 1.1 times its size and shows its overlay. An
 * unselected card returns to scale 1 with the overlay gone, either at once or through a 100 ms
 * animation.
 */
package com.netease.community.biz.claw

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.netease.newsreader.common.base.view.ThemeFrameLayout
import app.databinding.ClawFigureCardBinding

class ClawFigureCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ThemeFrameLayout(context, attrs, defStyleAttr) {

    private val binding = ClawFigureCardBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindItem(item: ClawFigureItem) {
        binding.cover.loadImage(item.figureBgUrl)
        binding.frame.loadImage(item.figureSoloUrl)
    }

    fun updateSelection(selected: Boolean, animate: Boolean) {
        // Scaling happens around the view's pivot, which defaults to its centre, so a selected
        // card grows by 5% of its width on each side.
        val scale = if (selected) 1.1f else 1f
        if (animate) {
            animate()
                .scaleX(scale)
                .scaleY(scale)
                .setStartDelay(0)
                .setDuration(100)
                .start()
        } else {
            scaleX = scale
            scaleY = scale
        }

        binding.overlay.visibility = if (selected) VISIBLE else HIDDEN_VISIBILITY
    }

    companion object {
        private const val HIDDEN_VISIBILITY = View.GONE
    }
}
