package com.netease.community.biz.feed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import app.res.ViewIds
import res.AppLayouts

/**
 * The game tag capsule shown over a feed card cover (layout_rec_game_tag_view): a title, and a
 * Lottie that runs while the card plays. Hidden until a title is set.
 */
class ElreVanTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var coverView: ImageView? = null
    private val titleView: TextView?
    private val lottieView: LottieAnimationView?

    init {
        LayoutInflater.from(context).inflate(AppLayouts.layout_rec_game_tag_view, this, true)
        titleView = findViewById(ViewIds.tagText)
        lottieView = findViewById(ViewIds.tagLottie)
        visibility = View.GONE
    }

    /** The cover image the tag sits on. */
    fun setCoverView(cover: ImageView?) {
        coverView = cover
    }

    /** Clears the title and stops the animation; the tag hides until a new title comes. */
    fun reset() {
        stopAnimation()
        titleView?.text = null
        visibility = View.GONE
    }

    /** A non-empty title shows the tag; an empty one hides it. */
    fun setTitle(title: String?) {
        titleView?.text = title
        visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    val isAnimating: Boolean
        get() = lottieView?.isAnimating == true

    fun startAnimation() {
        if (hasPlayableContent()) {
            lottieView?.playAnimation()
        }
    }

    fun stopAnimation() {
        lottieView?.cancelAnimation()
    }

    /** Something to play: the tag is shown and its Lottie has a composition. */
    fun hasPlayableContent(): Boolean =
        visibility == View.VISIBLE && lottieView?.composition != null
}
