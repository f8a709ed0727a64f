/*
 * Shows a full-screen preview of a figure copied from a source ImageView, with an intro panel,
 * action buttons and tappable poke points laid over it. show() applies the colours, figure, intro,
 * guide marker, poke points and button flags, then posts an enter animation that scales the figure
 * container to 1.12 while the icon buttons fade and grow in. Poke points are built one frame later
 * as pairs of a click target and a looping Lottie icon. A generation counter drops stale builds,
 * and visible icons fade out after 3s. dismiss() runs one of two exit animations, then resets view
 * properties, notifies the listener and detaches the view. While animating is set, touches are
 * swallowed and repeat dismisses are ignored.
 */
package com.netease.newsreader.chat.session.personal.view

import app.R
import analytics.GalaxyReporter
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import com.airbnb.lottie.LottieDrawable
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.data.ClawFigurePoke
import com.netease.community.biz.account.data.RegionData
import com.netease.community.biz.claw.ClawHomeCapsuleView
import com.netease.community.modules.comment.api.view.PlaceholderImageSpan
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.NTESLottieView
import com.netease.newsreader.common.base.view.image.NTESImageView2

class ClawFigureOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Solid backdrop in the colour passed to show or updateBgColor; faded out by the figure exit
     * and reset to opaque when the exit ends.
     */
    private val overlayBackground: View
    /**
     * Faded from its current alpha to 0 by the fade exit and reset to 0 when any exit ends.
     */
    private val overlayWhiteMask: View
    /**
     * Scaled around its top-centre edge: up to 1.12 on enter, back to 1 on the figure exit.
     */
    private val figureContainer: View
    private val figureView: ClawFigureDrawView
    /**
     * Holds a bottom-to-top gradient from the backdrop colour to transparent, so the figure's
     * lower edge fades into the background.
     */
    private val figureBottomShader: View
    /**
     * Hidden on every show; while visible, all action buttons are hidden and taps outside it
     * collapse it.
     */
    private val introContainer: ClawHomeCapsuleView
    private val introText: MyTextView
    private val closeButton: NTESImageView2
    private val settingButton: NTESImageView2
    private val pokeGuideContainer: FrameLayout
    private val pokeGuideMarker: NTESLottieView
    private val pokeGuideFigure: NTESLottieView
    /**
     * Holds the poke click targets, their icons and the action loading marker, each placed by
     * left/top margins around a centre mapped by figureView.
     */
    private lateinit var pokePointsContainer: ViewGroup
    private val pokeButton: NTESImageView2
    private val introButton: NTESImageView2
    private val pokeGuideTip: NTESImageView2
    private val audioButton: NTESImageView2

    // Selects the fade-out exit animation instead of scaling the figure back
    private var enteredFromRound: Boolean = false
    /**
     * True only when the current intro text is non-empty; gates showIntro and the intro button.
     */
    private var hasIntro: Boolean = false
    /**
     * The show* flags and hasIntro are what updateChildVisibility reads to restore the buttons
     * after the intro panel closes.
     */
    private var showPokeButton: Boolean = false
    private var showAudioButton: Boolean = false
    private var showSettingButton: Boolean = true
    /**
     * Current audio state; flipped by the audio button, which then passes the new value to
     * onAudioToggleClickListener.
     */
    private var muted: Boolean = false
    /**
     * Whether poke icons are currently shown; set when a build completes and cleared by a clear or
     * hide, so it stays false while a build is pending.
     */
    private var pokePointsVisible: Boolean = false
    /**
     * The delayed icon-hide posted on figureView, kept so a rebuild or reschedule can remove it
     * before posting a new one.
     */
    private var pendingIconsHide: Runnable? = null
    /**
     * At most one loading marker exists; showActionLoading clears the previous one first.
     */
    private var actionLoadingView: NTESLottieView? = null

    /**
     * Cancelled by dismiss before the exit animation is built.
     */
    private var enterAnimatorSet: AnimatorSet? = null
    private var exitAnimatorSet: AnimatorSet? = null
    /**
     * Infinite scale pulse of the poke button; null whenever the pulse is stopped.
     */
    private var pulseAnimator: ValueAnimator? = null

    /**
     * Raw screen Y of the last ACTION_DOWN; both the 30px intercept threshold and the 200px
     * dismiss threshold measure from it.
     */
    private var touchDownY: Float = 0f
    private var touchDownTranslationY: Float = 0f
    /**
     * Set once a downward drag is detected; makes onInterceptTouchEvent keep claiming the gesture.
     */
    private var dragging: Boolean = false
    /**
     * True from the start of the enter animation to its end, and from dismiss to the end of the
     * exit; while set, touches are consumed and dismiss returns early.
     */
    private var animating: Boolean = false

    /**
     * Cubic-bezier curves: standard drives most animations, decelerate only the white-mask fade,
     * and easeInOut the poke button pulse.
     */
    private val standardInterpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)
    private val decelerateInterpolator = PathInterpolator(0.22f, 1f, 0.36f, 1f)
    private val easeInOutInterpolator = PathInterpolator(0.48f, 0.04f, 0.52f, 0.96f)

    /**
     * Raw pixels, not dp: at density 3, 200px is about 67dp of downward drag.
     */
    private val swipeDismissThreshold = 200f
    // Click targets and their icons, added in pairs
    private val pokePointViews = mutableListOf<View>()
    /**
     * Incremented by every clearPokePoints; a posted build captures it and only adds views if it
     * is still current. For example, build A captures 4, then updatePokePoints clears (5) and
     * posts build B with 5; A's runnable sees 4 != 5 and returns, so only B's views appear.
     */
    private var pokeBuildGeneration: Int = 0

    /**
     * Receives every event that reaches onTouchEvent; only the fling callback is overridden.
     */
    private val gestureDetector: GestureDetector

    /**
     * Icon span for the intro text's leading placeholder character; its 1.2 scale matches the 1.2
     * factor used for the drawable bounds in setupIntroText.
     */
    private class IntroIconSpan(drawable: Drawable) : PlaceholderImageSpan(drawable) {
        override fun getScale(): Float = 1.2f
    }

    /**
     * Content id attached to every click report sent by trackClick; empty until the host sets it.
     */
    var galaxyContentId: String = ""

    /**
     * Invoked once each exit animation finishes, after properties are reset and while the view is
     * still attached to its parent.
     */
    var onDismissListener: (() -> Unit)? = null
    var onFigureClickListener: (() -> Unit)? = null
    var onPokeGuideClickListener: (() -> Unit)? = null
    /**
     * Receives the poke whose click target was tapped.
     */
    var onPokePointClickListener: ((ClawFigurePoke) -> Unit)? = null
    /**
     * Receives the muted state after the toggle.
     */
    var onAudioToggleClickListener: ((Boolean) -> Unit)? = null
    var onPokeButtonClickListener: (() -> Unit)? = null
    var onSettingClickListener: (() -> Unit)? = null

    init {
        // attachToRoot is true, so the inflated views become children of this FrameLayout and the
        // findViewById calls below can resolve them.
        LayoutInflater.from(context).inflate(LayoutRes2.layout_claw_figure_overlay, this, true)

        overlayBackground = findViewById(R.id.overlayBg)
        overlayWhiteMask = findViewById(R.id.overlayWhiteMask)
        figureContainer = findViewById(R.id.overlayFigureContainer)
        figureView = findViewById(R.id.overlayFigure)
        figureBottomShader = findViewById(R.id.overlayFigureBottomShader)
        introContainer = findViewById(R.id.overlayIntroContainer)
        introText = findViewById(R.id.overlayIntroText)
        closeButton = findViewById(R.id.overlayCloseBtn)
        settingButton = findViewById(R.id.overlaySettingBtn)
        pokeGuideContainer = findViewById(R.id.pokeGuideContainer)
        pokeGuideMarker = findViewById(R.id.pokeGuideMarker)
        pokeGuideFigure = findViewById(R.id.pokeGuideFigure)
        pokePointsContainer = findViewById(R.id.pokePointsContainer)
        pokeButton = findViewById(R.id.pokeButton)
        introButton = findViewById(ViewIds.introButton)
        pokeGuideTip = findViewById(R.id.pokeGuideTip)
        audioButton = findViewById(ViewIds.audioButton)

        // The click is reported even if dismiss then ignores the tap because an animation is
        // running.
        closeButton.setOnClickListener {
            trackClick("收起")
            dismiss()
        }
        settingButton.setOnClickListener {
            trackClick("编辑设定")
            onSettingClickListener?.invoke()
        }
        // A figure tap only collapses an open intro panel.
        figureView.setOnClickListener {
            if (introContainer.visibility == View.VISIBLE) {
                hideIntro()
            }
        }
        introButton.setOnClickListener {
            trackClick("简介")
            showIntro()
        }
        pokeButton.setOnClickListener {
            hidePokeTip()
            onPokeButtonClickListener?.invoke()
        }
        // A guide tap collapses the intro and hides the marker before notifying; the marker stays
        // gone until setupPokeGuide shows it again.
        pokeGuideContainer.setOnClickListener {
            if (introContainer.visibility == View.VISIBLE) {
                hideIntro()
            }
            hidePokeGuide()
            onPokeGuideClickListener?.invoke()
        }
        // muted is flipped before the icon, report and listener are updated, so all three see the
        // new value.
        audioButton.setOnClickListener {
            muted = !muted
            updateAudioIcon()
            trackClick(if (muted) "静音" else "取消静音")
            onAudioToggleClickListener?.invoke(muted)
        }

        // Positive velocityY means downward; a fling faster than 1000 px/s dismisses unless an
        // animation is already running.
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                if (velocityY > 1000 && !animating) {
                    dismiss()
                    return true
                }
                return false
            }
        })
    }

    /**
     * Prefixes the text with a space at index 0 and replaces that character with the icon span.
     * For example, a text size of 30px gives a 36px square icon. For null or empty text, only
     * hasIntro is cleared and the TextView keeps its old contents; the intro button is then hidden
     * through hasIntro.
     */
    private fun setupIntroText(introText: String?) {
        hasIntro = !introText.isNullOrEmpty()
        if (!hasIntro) return
        val prefix = context.getString(ResourceIds.biz_claw_figure_overlay_intro_prefix)
        val content = " $prefix$introText"
        val spannable = SpannableStringBuilder(content)
        ContextCompat.getDrawable(context, DrawableIds.icon_figure_preivew_intro)?.let { drawable ->
            val size = (this.introText.textSize * 1.2f).toInt()
            drawable.setBounds(0, 0, size, size)
            spannable.setSpan(IntroIconSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        this.introText.text = spannable
    }

    /**
     * Posted on figureView so the head mapping runs after layout. The marker container is offset
     * 24dp up and left of the head centre: at density 3, a centre of (300, 400) gives margins
     * (228, 328). If mapping returns null, or if the guide is not requested, the container is
     * hidden.
     */
    private fun setupPokeGuide(headRegion: RegionData?, show: Boolean) {
        if (show && headRegion != null) {
            figureView.post {
                val pos = figureView.mapCenter(headRegion)
                if (pos != null) {
                    NTLog.i(TAG, "setupPokeGuide 引导点位定位成功 pos=(${pos.x}, ${pos.y})")
                    val markerSize = 24 * resources.displayMetrics.density
                    val params = pokeGuideContainer.layoutParams as MarginLayoutParams
                    params.leftMargin = (pos.x - markerSize).toInt()
                    params.topMargin = (pos.y - markerSize).toInt()
                    pokeGuideContainer.layoutParams = params
                    pokeGuideContainer.visibility = View.VISIBLE
                } else {
                    NTLog.i(TAG, "setupPokeGuide 引导点位头部区域映射失败，隐藏")
                    pokeGuideContainer.visibility = View.GONE
                }
            }
        } else {
            NTLog.i(TAG, "setupPokeGuide 隐藏引导点位，show=$show headRegion=${headRegion != null}")
            pokeGuideContainer.visibility = View.GONE
        }
    }

    /**
     * Opening the intro hides every action button and the poke tip, which also stops the pulse;
     * hideIntro restores the buttons from the flags, but not the tip.
     */
    private fun showIntro() {
        if (!hasIntro) {
            NTLog.i(TAG, "showIntro 被忽略：无简介内容")
            return
        }
        NTLog.i(TAG, "showIntro 展示简介")
        introContainer.visibility = View.VISIBLE
        pokeButton.visibility = View.GONE
        introButton.visibility = View.GONE
        audioButton.visibility = View.GONE
        closeButton.visibility = View.GONE
        settingButton.visibility = View.GONE
        hidePokeTip()
    }

    private fun hideIntro() {
        NTLog.i(TAG, "hideIntro 收起简介")
        introContainer.visibility = View.GONE
        updateChildVisibility()
    }

    private fun hidePokeGuide() {
        pokeGuideContainer.visibility = View.GONE
    }

    /**
     * Clears old points immediately, then builds the new set on figureView's next frame so
     * mapRegion works on a laid-out figure. Pokes with no actions or an unmappable region are
     * skipped and counted in the log. Each kept poke adds a click target sized to the mapped
     * circle (diameter 2×radius, at least 1px) and a fixed 36dp icon, both centred on the mapped
     * centre. For example, radius 40.6 gives an 81px target; at centre (200, 300) its margins are
     * (159, 259).
     */
    private fun buildPokePoints(pokeList: List<ClawFigurePoke>?, showIcons: Boolean) {
        clearPokePoints()
        if (pokeList.isNullOrEmpty()) {
            NTLog.i(TAG, "buildPokePoints pokeList 为空，不构建点位 visible=$showIcons")
            return
        }

        // Captured before posting; see pokeBuildGeneration.
        val buildGeneration = pokeBuildGeneration
        figureView.post {
            if (buildGeneration != pokeBuildGeneration) return@post
            val iconSizePx = (36 * resources.displayMetrics.density).toInt()
            val halfSize = iconSizePx / 2f
            var skippedNoAction = 0
            var skippedInvalidRegion = 0
            pokeList.forEach { poke ->
                if (poke.actionList.isNullOrEmpty()) {
                    skippedNoAction++
                    return@forEach
                }
                val region = poke.region
                val mapped = figureView.mapRegion(region)
                if (mapped == null) {
                    skippedInvalidRegion++
                    return@forEach
                }
                val cx = mapped.centerX
                val cy = mapped.centerY
                val diameterPx = (mapped.radius * 2).toInt().coerceAtLeast(1)

                val clickTarget = View(context).apply {
                    isClickable = true
                    setOnClickListener {
                        // Tapping a point closes the intro, notifies the host, then hides every
                        // icon; the click targets stay in place and remain tappable.
                        if (introContainer.visibility == View.VISIBLE) hideIntro()
                        onPokePointClickListener?.invoke(poke)
                        hidePokePointIcons()
                    }
                }
                pokePointsContainer.addView(clickTarget, RelativeLayout.LayoutParams(diameterPx, diameterPx).apply {
                    leftMargin = (cx - diameterPx / 2f).toInt()
                    topMargin = (cy - diameterPx / 2f).toInt()
                })

                val icon = NTESLottieView(context).apply {
                    setAnimation("lottie/icon_figure_pos_init_circle.json")
                    setRepeatCount(LottieDrawable.INFINITE)
                    playAnimation()
                    // Hidden icons still loop their animation at alpha 0; a later hide or rebuild
                    // decides whether they are seen.
                    if (!showIcons) {
                        alpha = 0f
                    }
                }
                pokePointsContainer.addView(icon, RelativeLayout.LayoutParams(iconSizePx, iconSizePx).apply {
                    leftMargin = (cx - halfSize).toInt()
                    topMargin = (cy - halfSize).toInt()
                })
                pokePointViews.add(clickTarget)
                pokePointViews.add(icon)
            }
            // Set only after the views exist, so updatePokePoints during a pending build sees
            // false.
            pokePointsVisible = showIcons
            NTLog.i(
                TAG,
                "buildPokePoints 构建完成 total=${pokeList.size} 成功=${pokePointViews.size / 2} 无动作跳过=$skippedNoAction 区域无效跳过=$skippedInvalidRegion visible=$showIcons"
            )
            // Shown icons fade out after 3s unless a rebuild cancels the pending hide first.
            if (showIcons) schedulePokeIconsHide()
        }
    }

    /**
     * Only the Lottie icons in pokePointViews are hidden; click targets and the separately held
     * loading marker keep their alpha.
     */
    private fun hidePokePointIcons() {
        NTLog.i(TAG, "hideAllPokePointIcons 隐藏所有点位图标")
        pokePointsVisible = false
        pokePointViews.forEach { if (it is NTESLottieView) it.alpha = 0f }
    }

    /**
     * Cancels the pending hide and invalidates any posted build before removing views.
     * removeAllViews also removes an action loading marker, if one is attached.
     */
    private fun clearPokePoints() {
        pokePointsVisible = false
        pendingIconsHide?.let { figureView.removeCallbacks(it) }
        pendingIconsHide = null
        pokeBuildGeneration++
        pokePointsContainer.removeAllViews()
        pokePointViews.clear()
    }

    /**
     * Scales the poke button 1→1.15→1 over 2s, repeating until stopPulseAnimation runs (from
     * hidePokeTip or the end of an exit). A call while the pulse is running is ignored, so pulses
     * never stack.
     */
    private fun startPulseAnimation() {
        if (pulseAnimator?.isRunning == true) return
        val pivotOffset = 23f * resources.displayMetrics.density
        pokeButton.pivotX = pivotOffset
        pokeButton.pivotY = pivotOffset
        pulseAnimator = ValueAnimator.ofFloat(1f, 1.15f, 1f).apply {
            duration = 2000L
            interpolator = easeInOutInterpolator
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                val scale = it.animatedValue as Float
                pokeButton.scaleX = scale
                pokeButton.scaleY = scale
            }
            start()
        }
    }

    /**
     * Resets the scale so a pulse cancelled mid-cycle does not leave the button enlarged.
     */
    private fun stopPulseAnimation() {
        pulseAnimator?.cancel()
        pulseAnimator = null
        pokeButton.scaleX = 1f
        pokeButton.scaleY = 1f
    }

    /**
     * The close button is made visible unconditionally; every other button follows its flag.
     */
    private fun updateChildVisibility() {
        pokeButton.visibility = if (showPokeButton) View.VISIBLE else View.GONE
        introButton.visibility = if (hasIntro) View.VISIBLE else View.GONE
        audioButton.visibility = if (showAudioButton) View.VISIBLE else View.GONE
        closeButton.visibility = View.VISIBLE
        settingButton.visibility = if (showSettingButton) View.VISIBLE else View.GONE
    }

    private fun updateAudioIcon() {
        audioButton.setImageResource(
            if (muted) DrawableIds.icon_figure_preview_audio_close else DrawableIds.icon_figure_preview_audio
        )
    }

    /**
     * Compares raw screen coordinates with the panel's on-screen bounds, including the edges.
     */
    private fun isTouchInsideIntro(ev: MotionEvent): Boolean {
        val loc = IntArray(2)
        introContainer.getLocationOnScreen(loc)
        return ev.rawX >= loc[0] && ev.rawX <= loc[0] + introContainer.width
                && ev.rawY >= loc[1] && ev.rawY <= loc[1] + introContainer.height
    }

    /**
     * The order matters here. setupIntroText must run before updateChildVisibility so the intro
     * button matches hasIntro. collectIconViews then reads those visibilities to zero only the
     * buttons that will animate in. The enter animation is posted so figureContainer has a
     * measured width for its pivot.
     */
    fun show(
        @ColorInt bgColor: Int,
        sourceView: ImageView,
        introText: String?,
        headRegion: RegionData?,
        showPokeGuide: Boolean,
        showPokeButton: Boolean,
        pokeList: List<ClawFigurePoke>?,
        showAudioButton: Boolean,
        muted: Boolean,
        showSettingButton: Boolean,
    ) {
        NTLog.i(TAG, "show 预览进入(大形象)，showPokeGuide=$showPokeGuide pokeCount=${pokeList?.size} showPokeButton=$showPokeButton showAudioButton=$showAudioButton showSettingButton=$showSettingButton muted=$muted hasIntro=${!introText.isNullOrEmpty()}")
        overlayBackground.background = ColorDrawable(bgColor)
        figureBottomShader.background = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(bgColor, Color.TRANSPARENT)
        )
        figureView.setFigure(sourceView)
        setupPokeGuide(headRegion, showPokeGuide)
        // With the guide, the points are built with icons hidden; without it, the icons are shown
        // and hidden again after 3s.
        if (showPokeGuide) {
            buildPokePoints(pokeList, false)
        } else {
            setupPokePoints(pokeList)
        }
        // 1.12 matches the scale the enter animation gives figureContainer.
        introContainer.setMirrorParentScale(1.12f)
        introContainer.setMirrorContent(figureView)
        hasIntro = !introText.isNullOrEmpty()
        this.showPokeButton = showPokeButton
        this.showAudioButton = showAudioButton
        this.showSettingButton = showSettingButton
        this.muted = muted
        updateAudioIcon()
        setupIntroText(introText)
        introContainer.visibility = GONE
        updateChildVisibility()

        overlayBackground.alpha = 1f
        figureContainer.scaleX = 1f
        figureContainer.scaleY = 1f
        collectIconViews().forEach {
            it.alpha = 0f
            it.scaleX = 0f
            it.scaleY = 0f
        }
        introContainer.alpha = 0f

        visibility = VISIBLE
        figureContainer.post { startEnterAnimation() }
    }

    /**
     * The figure scales over 300ms from a top-centre pivot. Each visible icon fades and grows over
     * 180ms after a 96ms delay, and the intro panel fades over 120ms after 180ms. animating is
     * cleared only when the whole set ends.
     */
    private fun startEnterAnimation() {
        animating = true
        NTLog.i(TAG, "playEnterAnimation 播放进入动画(大形象)")
        overlayBackground.alpha = 1f
        figureContainer.scaleX = 1f
        figureContainer.scaleY = 1f
        val pivot = figureContainer.width / 2f
        figureContainer.pivotX = pivot
        figureContainer.pivotY = 0f
        closeButton.alpha = 0f
        closeButton.scaleX = 0f
        closeButton.scaleY = 0f
        introContainer.alpha = 0f
        val figureScaleX = ObjectAnimator.ofFloat(figureContainer, SCALE_X, 1f, 1.12f).apply {
            duration = 300
            interpolator = standardInterpolator
        }
        val figureScaleY = ObjectAnimator.ofFloat(figureContainer, SCALE_Y, 1f, 1.12f).apply {
            duration = 300
            interpolator = standardInterpolator
        }
        val bgFade = ObjectAnimator.ofFloat(overlayBackground, ALPHA, 0f, 1f).apply {
            duration = 225
            interpolator = standardInterpolator
        }
        val iconFadeScaleAnims = collectIconViews().flatMap { buildFadeScaleAnimators(it, 180, 96) }
        val introFade = ObjectAnimator.ofFloat(introContainer, ALPHA, 0f, 1f).apply {
            duration = 120
            startDelay = 180
            interpolator = standardInterpolator
        }
        AnimatorSet().apply {
            playTogether(figureScaleX, figureScaleY, *iconFadeScaleAnims.toTypedArray(), introFade)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    NTLog.i(TAG, "playEnterAnimation 进入动画结束")
                    animating = false
                }
            })
            start()
        }.also { enterAnimatorSet = it }
    }

    /**
     * Ignored while any animation runs, so a drag, a fling and a button tap in quick succession
     * start only one exit.
     */
    fun dismiss() {
        if (animating) {
            NTLog.i(TAG, "dismiss 被忽略：动画进行中")
            return
        }
        animating = true
        NTLog.i(TAG, "dismiss 预览关闭，enteredFromRound=$enteredFromRound")
        enterAnimatorSet?.cancel()
        playDismissAnimation()
    }

    /**
     * Returns true when it consumed the back press. While an animation runs it returns false even
     * if the overlay is visible, leaving the press to the caller.
     */
    fun handleBackPress(): Boolean {
        if (isOverlayVisible() && !animating) {
            NTLog.i(TAG, "handleBackPress 返回键关闭预览")
            dismiss()
            return true
        }
        return false
    }

    private fun playDismissAnimation() {
        if (enteredFromRound) {
            playFadeExitAnimation()
        } else {
            playFigureExitAnimation()
        }
    }

    /**
     * Animates the figure scale and backdrop alpha from their current values over 460ms, so an
     * interrupted enter still returns smoothly. Icons fade from 1 to 0 and the intro from its
     * current alpha, both over 280ms.
     */
    private fun playFigureExitAnimation() {
        val figureScaleX = ObjectAnimator.ofFloat(figureContainer, SCALE_X, figureContainer.scaleX, 1f).apply {
            duration = 460
            interpolator = standardInterpolator
        }
        val figureScaleY = ObjectAnimator.ofFloat(figureContainer, SCALE_Y, figureContainer.scaleY, 1f).apply {
            duration = 460
            interpolator = standardInterpolator
        }
        val bgFade = ObjectAnimator.ofFloat(overlayBackground, ALPHA, overlayBackground.alpha, 0f).apply {
            duration = 460
            interpolator = standardInterpolator
        }
        val iconFades = collectIconViews().map {
            ObjectAnimator.ofFloat(it, ALPHA, 1f, 0f).apply {
                duration = 280
                interpolator = standardInterpolator
            }
        }
        val introFade = ObjectAnimator.ofFloat(introContainer, ALPHA, introContainer.alpha, 0f).apply {
            duration = 280
            interpolator = standardInterpolator
        }
        AnimatorSet().apply {
            playTogether(figureScaleX, figureScaleY, bgFade, *iconFades.toTypedArray(), introFade)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onExitAnimationEnd()
                }
            })
            start()
        }.also { exitAnimatorSet = it }
    }

    /**
     * Fades the white mask and this whole view together over 400ms.
     */
    private fun playFadeExitAnimation() {
        val maskFade = ObjectAnimator.ofFloat(overlayWhiteMask, ALPHA, overlayWhiteMask.alpha, 0f).apply {
            duration = 400
            interpolator = decelerateInterpolator
        }
        val containerFade = ObjectAnimator.ofFloat(this@ClawFigureOverlayView, ALPHA, 1f, 0f).apply {
            duration = 400
            interpolator = standardInterpolator
        }
        AnimatorSet().apply {
            playTogether(maskFade, containerFade)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onExitAnimationEnd()
                }
            })
            start()
        }.also { exitAnimatorSet = it }
    }

    /**
     * Restores the scale and alpha values the animations changed, so the same instance can run
     * show again. The listener is called before the view is removed from its parent.
     */
    private fun onExitAnimationEnd() {
        NTLog.i(TAG, "onExitAnimationEnd 退出动画完成，预览关闭")
        animating = false
        visibility = GONE
        stopPulseAnimation()

        figureContainer.scaleX = 1f
        figureContainer.scaleY = 1f
        figureView.alpha = 1f
        overlayBackground.alpha = 1f
        overlayWhiteMask.alpha = 0f
        closeButton.alpha = 1f
        closeButton.scaleX = 1f
        closeButton.scaleY = 1f
        settingButton.alpha = 1f
        settingButton.scaleX = 1f
        settingButton.scaleY = 1f

        onDismissListener?.invoke()

        (parent as? ViewGroup)?.removeView(this)
    }

    /**
     * The close button is always included; the setting, poke and intro buttons are included only
     * while VISIBLE.
     */
    private fun collectIconViews(): List<View> = buildList {
        add(closeButton)
        if (settingButton.visibility == VISIBLE) add(settingButton)
        if (pokeButton.visibility == VISIBLE) add(pokeButton)
        if (introButton.visibility == VISIBLE) add(introButton)
    }

    /**
     * Returns alpha, scaleX and scaleY animators from 0 to 1 that share one duration, delay and
     * curve.
     */
    private fun buildFadeScaleAnimators(btn: View, duration: Long, startDelay: Long): List<ObjectAnimator> {
        return listOf(
            ObjectAnimator.ofFloat(btn, ALPHA, 0f, 1f).apply {
                this.duration = duration; this.startDelay = startDelay; interpolator = standardInterpolator
            },
            ObjectAnimator.ofFloat(btn, SCALE_X, 0f, 1f).apply {
                this.duration = duration; this.startDelay = startDelay; interpolator = standardInterpolator
            },
            ObjectAnimator.ofFloat(btn, SCALE_Y, 0f, 1f).apply {
                this.duration = duration; this.startDelay = startDelay; interpolator = standardInterpolator
            }
        )
    }

    /**
     * While animating, every event is intercepted so children get nothing and onTouchEvent
     * swallows it. Gestures that start or move inside the intro panel are left to the panel. A
     * downward move of more than 30px claims the gesture. For example, with DOWN at y=500, a MOVE
     * at 535 intercepts, and onTouchEvent dismisses once rawY passes 700.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (animating) return true
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownY = ev.rawY
                touchDownTranslationY = translationY
                dragging = false
                if (isTouchInsideIntro(ev)) return false
            }
            MotionEvent.ACTION_MOVE -> {
                if (isTouchInsideIntro(ev)) return false
                val deltaY = ev.rawY - touchDownY
                if (deltaY > 30f && !dragging) {
                    dragging = true
                    return true
                }
            }
        }
        return dragging || super.onInterceptTouchEvent(ev)
    }

    /**
     * Once dismiss sets animating, later moves return at the first check, so the repeated
     * threshold hits within one drag trigger only one dismiss. On UP or CANCEL outside an open
     * intro panel, the panel collapses.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (animating) return true
        gestureDetector.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownY = event.rawY
                dragging = false
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaY = event.rawY - touchDownY
                if (deltaY > swipeDismissThreshold) {
                    dragging = true
                    dismiss()
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                if (introContainer.visibility == VISIBLE && !isTouchInsideIntro(event)) {
                    hideIntro()
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Builds points with visible icons that hide after 3s.
     */
    private fun setupPokePoints(pokeList: List<ClawFigurePoke>?) {
        buildPokePoints(pokeList, true)
    }

    /**
     * Recolours the backdrop and bottom gradient without animation, in the same way show does.
     */
    fun updateBgColor(@ColorInt bgColor: Int) {
        overlayBackground.background = ColorDrawable(bgColor)
        figureBottomShader.background = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(bgColor, Color.TRANSPARENT)
        )
    }

    /**
     * Re-evaluates hasIntro and applies the flags to every button.
     */
    fun updateIntroduction(introText: String?) {
        setupIntroText(introText)
        updateChildVisibility()
    }

    /**
     * Hides the tip and stops the pulse, leaving the poke button's visibility unchanged.
     */
    fun hidePokeTip() {
        pokeGuideTip.visibility = GONE
        stopPulseAnimation()
    }

    /**
     * Also sets showPokeButton, so later restores from updateChildVisibility keep the button
     * visible.
     */
    fun showPokeEntry() {
        pokeGuideTip.visibility = VISIBLE
        showPokeButton = true
        pokeButton.visibility = VISIBLE
        startPulseAnimation()
    }

    /**
     * Maps the region at once rather than on a posted frame, so figureView needs to be laid out. A
     * null poke, a null region or a failed mapping leaves no marker, because the previous one has
     * already been cleared.
     */
    fun showActionLoading(poke : ClawFigurePoke?) {
        clearActionLoading()
        val region = poke?.region ?: return
        val point = figureView.mapRegion(region) ?: return
        val markerSize = (36 * resources.displayMetrics.density).toInt()
        actionLoadingView = NTESLottieView(context).apply {
            setAnimation("lottie/icon_figure_preview_action_loading.json")
            setRepeatCount(LottieDrawable.INFINITE)
            playAnimation()
        }.also {
            pokePointsContainer.addView(it, RelativeLayout.LayoutParams(markerSize, markerSize).apply {
                leftMargin = (point.centerX - markerSize / 2f).toInt()
                topMargin = (point.centerY - markerSize / 2f).toInt()
            })
        }
    }


    /**
     * Stops the Lottie loop and detaches the marker; does nothing if none exists.
     */
    fun clearActionLoading() {
        actionLoadingView?.let {
            it.cancelAnimation()
            pokePointsContainer.removeView(it)
        }
        actionLoadingView = null
    }

    /**
     * Shows the icons and restarts the 3s hide.
     */
    fun showPokePoints(pokeList: List<ClawFigurePoke>?) {
        buildPokePoints(pokeList, true)
    }

    /**
     * Keeps the current icon visibility. showPokePoints forces the icons visible and restarts
     * the 3s hide.
     */
    fun updatePokePoints(pokeList: List<ClawFigurePoke>?) {
        // The argument is read before buildPokePoints clears the flag, so the current visibility
        // carries over to the new set.
        buildPokePoints(pokeList, pokePointsVisible)
    }

    /**
     * When show is true, the points are rebuilt with icons hidden before the guide marker is
     * placed; when false, the existing points stay and only the marker is hidden.
     */
    fun showPokeGuide(headRegion: RegionData?, show: Boolean, pokeList: List<ClawFigurePoke>? = null) {
        if (show) {
            buildPokePoints(pokeList, false)
        }
        setupPokeGuide(headRegion, show)
    }


    /**
     * True from show until onExitAnimationEnd sets GONE.
     */
    fun isOverlayVisible(): Boolean = visibility == VISIBLE

    /**
     * Replaces any earlier pending hide, so only the most recent schedule fires, 3000ms after it
     * is posted.
     */
    private fun schedulePokeIconsHide() {
        pendingIconsHide?.let { figureView.removeCallbacks(it) }
        val hideRunnable = Runnable { hidePokePointIcons() }
        pendingIconsHide = hideRunnable
        figureView.postDelayed(hideRunnable, 3000L)
    }

    /**
     * Reports the tag under a fixed page label, with galaxyContentId as the content.
     */
    private fun trackClick(tag: String) {
        GalaxyReporter.reportEntranceWithContent(tag, null, "龙虾形象预览页", galaxyContentId)
    }

    companion object {
        /**
         * Log tag used by every NTLog call in this view.
         */
        private const val TAG = "ClawFigureOverlayView"
    }
}
