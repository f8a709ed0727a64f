/*
 * Switches a frame between a loading state (cover, overlay, lottie animations and a progress bar),
 * an error state (cover plus a retry layer) and a web state (only the web container shown). bind,
 * setProgress, onPageLoaded and onPageError drive these changes. onFinishInflate must run first
 * because it looks up every child view by id; before that, every view field is null and each state
 * change does nothing. bind sizes the frame's height from the cover ratio before it enters the
 * loading state. A tap on retry runs the lambda that bind last stored.
 */
package com.netease.community.biz.reader.detail.views.elrevan

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.res.ViewIds
import container.RecGameContainer
import com.netease.community.modules.card.card_api.bean.GameInfo
import com.netease.community.modules.publish.api.bean.CoverInfo
import app.util.DeviceUtils2
import com.netease.newsreader.common.base.view.BlurImageLoader
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.NTESLottieView
import com.netease.newsreader.common.base.view.ThemeFrameLayout
import com.netease.newsreader.common.base.view.ThemeView
import com.netease.newsreader.common.base.view.image.NTESImageView2

/**
 * 关于游戏容器：管理加载态封面、WebView 挂载层、错误态。
 * 原生层负责封面/加载动画/错误页，WebView 仅承载游戏内容。
 */
class ElreVanContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ThemeFrameLayout(context, attrs, defStyleAttr), RecGameContainer {

    private var webContainer: FrameLayout? = null
    private var coverImage: NTESImageView2? = null
    private var coverOverlay: ThemeView? = null
    private var dotLottie: NTESLottieView? = null
    private var loadingLayer: ThemeFrameLayout? = null
    private var loadingIcon: NTESLottieView? = null
    private var progressFill: ThemeView? = null
    private var errorLayer: ThemeFrameLayout? = null
    private var errorIcon: NTESImageView2? = null
    private var errorText: MyTextView? = null
    private var retryButton: MyTextView? = null

    private var retryCallback: (() -> Unit)? = null
    private var coverLoader: BlurImageLoader? = null
    /**
     * Pixel width that 100% progress maps to; 0 means not yet computed, and showLoadingState sets
     * it back to 0 so the next setProgress computes it again.
     */
    private var progressFullWidth = 0

    override fun onFinishInflate() {
        super.onFinishInflate()
        webContainer = findViewById(ViewIds.rec_game_web_container)
        coverImage = findViewById(ViewIds.rec_game_cover)
        coverOverlay = findViewById(ViewIds.rec_game_cover_overlay)
        dotLottie = findViewById(ViewIds.rec_game_dot_lottie)
        loadingLayer = findViewById(ViewIds.rec_game_loading_layer)
        loadingIcon = findViewById(ViewIds.rec_game_loading_icon)
        progressFill = findViewById(ViewIds.rec_game_progress_fill)
        errorLayer = findViewById(ViewIds.rec_game_error_layer)
        errorIcon = findViewById(ViewIds.rec_game_error_icon)
        errorText = findViewById(ViewIds.rec_game_error_text)
        retryButton = findViewById(ViewIds.rec_game_retry)

        // The listener reads retryCallback at click time, so a later bind changes the action
        // without registering a new listener.
        retryButton?.setOnClickListener { retryCallback?.invoke() }

        dotLottie?.setAnimation("lottie/aboutGame/loading_bg.json")
        loadingIcon?.setAnimation("lottie/aboutGame/loading_icon.json")
    }

    /** 让外层列表不要抢走 WebView 的事件 */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Asking only at ACTION_DOWN covers the whole gesture, because the parent keeps the
        // disallow flag until that gesture ends.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }

    /** 绑定数据并进入加载态，数据无效时进入错误态（页面加载完成后用 WebView 替换原生层） */
    fun bind(info: GameInfo?, onRetry: () -> Unit) {
        // A blank URL is treated like null info: the error layer shows and no cover or loading state
        // is set; the retry callback is always set.
        retryCallback = onRetry
        if (info == null || info.gameUrl.isNullOrBlank()) {
            showErrorState()
            return
        }
        // The height is set before the loading state appears, so the cover and loading layers show
        // at their final size.
        updateCoverHeight(info.coverInfo)
        loadCover(info.coverInfo)
        showLoadingState()
        retryCallback = onRetry
    }

    /** 由 WebView 通知页面错误 */
    fun onPageError() {
        showErrorState()
    }

    /** 由 Web 层通知页面已加载，隐藏原生加载层，显示 WebView */
    fun onPageLoaded() {
        showWebState()
    }

    /** 更新进度条（精确映射到 ThemeView 宽度） */
    fun setProgress(progress: Int) {
        if (progressFullWidth <= 0) {
            // Example: at density 3.0 this gives 618 px, so a progress of 50 gives a 309 px fill.
            progressFullWidth = dpToPx(206f) // 固定参考宽度
        }
        // Out-of-range input is clamped: 150 fills the full width and -5 leaves it empty.
        val ratio = progress.coerceIn(0, 100) / 100f
        val width = (progressFullWidth * ratio).toInt()
        progressFill?.layoutParams?.width = width
        progressFill?.requestLayout()
    }

    private fun updateCoverHeight(coverInfo: CoverInfo?) {
        val screenWidth = DeviceUtils2.getScreenWidth(context)
        val screenHeight = DeviceUtils2.getScreenHeight(context)
        // If the screen size is unknown, the frame keeps its current height.
        if (screenWidth <= 0 || screenHeight <= 0) return
        // A missing or non-positive cover ratio falls back to 0.75, and the ratio is used as width
        // divided by height.
        val ratio = (coverInfo?.ratio ?: 0f).takeIf { it > 0f } ?: 0.75f
        // Example on a 1080x2400 screen: ratio 0.75 gives 1440, which is below the cap of
        // 2400*0.62=1488, so 1440 is used; ratio 0.5 gives 2160, which is capped to 1488.
        val coverHeight = (screenWidth / ratio).toInt().coerceAtMost((screenHeight * 0.62f).toInt())
        layoutParams?.height = coverHeight
        // Assigning the params again makes the new height take effect in layout.
        setLayoutParams(layoutParams)
    }

    private fun dpToPx(dp: Float): Int = (dp * context.resources.displayMetrics.density).toInt()

    private fun loadCover(coverInfo: CoverInfo?) {
        val url = coverInfo?.url
        // A blank URL sends no image request and leaves coverImage untouched.
        if (url.isNullOrBlank()) return
        coverImage?.let {
            // Each load creates a new BlurImageLoader, and coverLoader keeps only the latest one.
            coverLoader = BlurImageLoader(it)
            coverLoader?.loadUrl(url)
        }
    }

    private fun showLoadingState() {
        coverImage?.visibility = View.VISIBLE
        coverOverlay?.visibility = View.VISIBLE
        dotLottie?.visibility = View.VISIBLE
        loadingLayer?.visibility = View.VISIBLE
        errorLayer?.visibility = View.GONE
        // INVISIBLE rather than GONE keeps the web container measured and laid out while the
        // native layers cover it.
        webContainer?.visibility = View.INVISIBLE
        // The bar starts empty on every bind, and its reference width is computed again on the
        // next progress update.
        progressFullWidth = 0
        progressFill?.layoutParams?.width = 0
        progressFill?.requestLayout()
    }

    private fun showErrorState() {
        coverImage?.visibility = View.VISIBLE
        coverOverlay?.visibility = View.VISIBLE
        // The error state keeps the cover but stops showing the loading visuals, and it does not
        // reset the progress width.
        dotLottie?.visibility = View.GONE
        loadingLayer?.visibility = View.GONE
        errorLayer?.visibility = View.VISIBLE
        webContainer?.visibility = View.INVISIBLE
    }

    private fun showWebState() {
        // Only the web container stays visible, and every native layer is removed from layout.
        coverImage?.visibility = View.GONE
        coverOverlay?.visibility = View.GONE
        dotLottie?.visibility = View.GONE
        loadingLayer?.visibility = View.GONE
        errorLayer?.visibility = View.GONE
        webContainer?.visibility = View.VISIBLE
    }
}
