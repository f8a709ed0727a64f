/*
 * Horizontal rounded row that shows the album's music status in one of three numbered states: a
 * select-music prompt, an in-progress label with no click action, or the chosen track's title with
 * an optional close button and an optional looping Lottie animation. updateState sets the views
 * and click handlers for a state and remembers it, and updatePlaying then only starts or stops the
 * animation while that remembered state is 2. showClose and showPlayingAnimation are read only
 * inside updateState, so they must be set before it is called to take effect.
 */
package com.netease.community.biz.musicalbum.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieDrawable
import com.netease.newsreader.common.base.view.NTESLottieView
import com.netease.newsreader.chat.util.dpToPx
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds

class MusicAlbumHintView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * 点击选择音乐
     */
    var selectMusicCallback: (() -> Unit)? = null

    /**
     * 点击删除按钮
     */
    var unselectMusicCallback: (() -> Unit)? = null

    /**
     * 当前音乐的播放状态
     */
    private var state: Int = 0

    /**
     * 是否显示关闭按钮
     */
    var showClose = true

    /**
     * 是否显示播放动画
     */
    var showPlayingAnimation = true

    /**
     * Assigned in init after the layout is inflated, so these views are usable only once
     * construction finishes.
     */
    private val musicIcon: ImageView
    private val lottieView: NTESLottieView
    private val titleView: TextView
    private val closeView: View
    private val closeDivider: View

    fun updatePlaying(isPlay: Boolean) {
        // Calls outside state 2 are ignored; visibility is not changed here, so the animation is
        // seen only if updateState left the Lottie view visible, which needs showPlayingAnimation
        // on.
        if (state != 2) return
        if (isPlay) {
            lottieView.repeatCount = LottieDrawable.INFINITE
            lottieView.setAnimation("lottie/music_album_playing.json")
            lottieView.playAnimation()
        } else {
            lottieView.cancelAnimation()
        }
    }

    /**
     * A value other than 0, 1 or 2 matches no branch and only stores the state; title is read only
     * for state 2.
     */
    fun updateState(state: Int, title: String) {
        this.state = state
        when (state) {
            0 -> {
                titleView.text = "选择音乐"
                musicIcon.visibility = VISIBLE
                lottieView.visibility = GONE
                closeView.visibility = GONE
                closeDivider.visibility = GONE
                setOnClickListener { selectMusicCallback?.invoke() }
                lottieView.cancelAnimation()
            }

            1 -> {
                titleView.text = "配乐中"
                musicIcon.visibility = GONE
                lottieView.visibility = GONE
                closeView.visibility = GONE
                closeDivider.visibility = GONE
                // Removing the row's click listener keeps the in-progress state from reopening
                // music selection.
                setOnClickListener(null)
                lottieView.cancelAnimation()
            }

            2 -> {
                titleView.text = title
                // Selecting and focusing the title lets it scroll as a marquee when its layout
                // enables marquee ellipsizing.
                titleView.isSelected = true
                titleView.requestFocus()
                titleView.invalidate()
                closeView.visibility = if (showClose) VISIBLE else GONE
                closeDivider.visibility = if (showClose) VISIBLE else GONE
                setOnClickListener { selectMusicCallback?.invoke() }
                closeView.setOnClickListener { unselectMusicCallback?.invoke() }
                if (showPlayingAnimation) {
                    musicIcon.visibility = GONE
                    lottieView.visibility = VISIBLE
                    lottieView.repeatCount = LottieDrawable.INFINITE
                    lottieView.setAnimation("lottie/music_album_playing.json")
                    lottieView.playAnimation()
                } else {
                    musicIcon.visibility = VISIBLE
                    lottieView.visibility = GONE
                    lottieView.cancelAnimation()
                }
            }
        }
    }

    init {
        inflate(context, LayoutRes2.biz_music_album_hint_view, this)
        orientation = HORIZONTAL
        setBackgroundResource(DrawableIds.base_common_rounded_bg_black55_a50_nodark)
        gravity = Gravity.CENTER_VERTICAL
        // Start padding 11.5 dp and end padding 7 dp, each converted to pixels and truncated to a
        // whole number.
        setPadding(dpToPx(11.5f).toInt(), 0, dpToPx(7f).toInt(), 0)

        musicIcon = findViewById(ViewIds.music_icon)
        lottieView = findViewById(ViewIds.music_lottie_view)
        titleView = findViewById(ViewIds.music_title)
        closeView = findViewById(ViewIds.music_close)
        closeDivider = findViewById(ViewIds.music_close_divider)
    }
}
