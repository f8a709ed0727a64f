/*
 * Shows one large comment emoji either as a Lottie animation or as a still or gif image, both held
 * in an inflated binding and sized from a fixed width and the emoji's aspect ratio. Callers pass
 * an emoji to setEmojiWithWidth, which sizes the view, stores the emoji in a field and then picks
 * the local-file path or the remote-URL path. The loaders and the Lottie callbacks read that
 * stored emoji, so it must be set before either path runs. Each layout-params change is reported
 * to an optional size-change callback.
 */
package com.netease.community.modules.comment.emoji.view

import android.animation.Animator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import app.cache3.CacheDirectories
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.module.image.internal.ImageOption
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.community.modules.comment.api.emoji.EmojiPackage
import com.netease.newsreader.common.base.view.NTESLottieView
import com.netease.newsreader.ui.CommentSingleImageView
import com.netease.newsreader.ui.RatioByWidthRelativeLayout
import app.databinding.EmojiBinding2
import app.emoji.EmojiManager
import app.emoji.EmojiUtils
import app.io.FileUtil
import java.io.File
import app.res.StyleableIds

/**
 * Implements the Lottie composition-loaded and error listeners so that it can hide the image once
 * an animation is ready, or fall back to an image URL when the animation fails.
 */
class LargeEmojiView : RatioByWidthRelativeLayout, LottieOnCompositionLoadedListener,
    NTESLottieView.ErrorListener {

    /**
     * The emoji currently shown. It is read by both loaders and by onError, and setEmojiWithWidth
     * may replace it with a matching locally stored emoji.
     */
    private var emoji: Emoji? = null

    private var cornerRadius: Int = 0
    private var defaultIcon: Int? = null
    /**
     * Receives the width and height each time layout params are set, including the ones set by
     * applyFixedSize.
     */
    var layoutChangeCallback: CommentSingleImageView.CommentSizeChangeListener? = null
    var dataBinding: EmojiBinding2

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflates and attaches the binding first, because readStyleAttributes applies the corner
        // radius to the binding's image.
        dataBinding = EmojiBinding2.inflate(LayoutInflater.from(context), this, true)
        readStyleAttributes(attrs)
    }

    /**
     * Width is always fixLength and height comes from the ratio. For fixLength 300: ratio 2.0 is
     * capped at 16:9, giving height 168 with CENTER_CROP. Ratio 1.5 gives height 200 with
     * FIT_CENTER. Ratio 0.5 is forced to 3:4, giving height 400 with CENTER_CROP. A ratio of zero
     * or less leaves the layout unchanged.
     */
    private fun applyFixedSize(fixLength: Int, ratio: Float) {
        if (ratio <= 0) {
            return
        }
        val layoutParams = layoutParams
        var fixedRatio = ratio
        if (ratio == 1F) {
            layoutParams.width = fixLength
            layoutParams.height = fixLength
            setScaleType(ImageView.ScaleType.FIT_CENTER)
        } else if (ratio > 1F) {
            layoutParams.width = fixLength
            //限制最大宽高比
            if (ratio > 1.7777778F) {
                setScaleType(ImageView.ScaleType.CENTER_CROP)
                layoutParams.height = (fixLength / 1.7777778F).toInt()
                fixedRatio = 1.7777778F
            } else {
                layoutParams.height = (fixLength / ratio).toInt()
                setScaleType(ImageView.ScaleType.FIT_CENTER)
            }
        } else {
            layoutParams.width = fixLength
            // 竖图固定宽高比
            fixedRatio = 0.75F
            layoutParams.height = (fixLength / 0.75F).toInt()
            setScaleType(ImageView.ScaleType.CENTER_CROP)
        }
        // Hands the clamped ratio, not the raw one, to the ratio-by-width parent layout.
        this.setWHRatio(fixedRatio)
        invalidate()
        // Reassigning the params goes through the overridden setLayoutParams, which notifies
        // layoutChangeCallback.
        this.layoutParams = layoutParams
    }

    /**
     * Lottie reads the animation from animationFilePath, and a gif decodes that file at the
     * current layout size. Any other type uses filePath when that file exists, otherwise gifUrl,
     * otherwise picUrl. Exceptions are only logged, so the views keep whatever state they had
     * reached.
     */
    private fun loadLocalEmoji() {
        try {
            if (emoji?.resType == "lottie") {
                dataBinding.lottieView.visibility = View.VISIBLE
                dataBinding.image.visibility = View.GONE
                val animationPath = emoji?.animationFilePath
                dataBinding.lottieView.setAnimation(
                    FileUtil.openInputStream3(
                        animationPath
                    ), animationPath
                )
                dataBinding.lottieView.playAnimation()
                return
            } else if (emoji?.resType == "gif") {
                dataBinding.lottieView.visibility = View.GONE
                dataBinding.image.visibility = View.VISIBLE
                dataBinding.image.loadImageFromFile(
                    null,
                    File(emoji!!.animationFilePath),
                    false,
                    layoutParams?.width ?: 0,
                    layoutParams?.height ?: 0
                )
                return
            } else {
                //如果包含了下载的二进制文件
                dataBinding.lottieView.visibility = View.GONE
                dataBinding.image.visibility = View.VISIBLE
                // An empty filePath yields null, which sends loading to the URL branches.
                val file: File? = if (!TextUtils.isEmpty(emoji?.filePath)) {
                    File(emoji?.filePath)
                } else {
                    null
                }
                if (file != null && file.exists()) {
                    dataBinding.image.loadImageFromFile(
                        null,
                        File(emoji!!.filePath),
                        false,
                        layoutParams?.width ?: 0,
                        layoutParams?.height ?: 0
                    )
                } else if (!TextUtils.isEmpty(emoji?.gifUrl)) {
                    loadImageUrl(emoji?.gifUrl)
                } else {
                    loadImageUrl(emoji?.picUrl)
                }
                return
            }
        } catch (e: Exception) {
            NTLog.e("LargeEmojiView", e)
        }
    }

    /**
     * 没有下载到本地的加载图片
     */
    private fun loadRemoteEmoji() {
        //有gif的地址直接使用gif
        if (!TextUtils.isEmpty(emoji?.gifUrl)) {
            // A gif URL takes priority over the static picture URL.
            dataBinding.lottieView.visibility = View.GONE
            loadImageUrl(emoji?.gifUrl)
            dataBinding.image.visibility = View.VISIBLE
        } else {
            loadImageUrl(emoji?.picUrl)
            dataBinding.lottieView.visibility = View.GONE
            dataBinding.image.visibility = View.VISIBLE
        }
        // For Lottie with a URL, the image request above still runs but the image is hidden while
        // the animation loads. If the animation fails, onError shows the image again. Otherwise
        // the listener is removed so an earlier registration cannot hide the image.
        if (emoji?.resType == "lottie" && !TextUtils.isEmpty(emoji?.lottieUrl)) {
            dataBinding.lottieView.visibility = View.VISIBLE
            dataBinding.image.visibility = View.GONE
            dataBinding.lottieView.addLottieOnCompositionLoadedListener(this)
            dataBinding.lottieView.setAnimationFromUrl(emoji?.lottieUrl, emoji?.lottieUrl)
            dataBinding.lottieView.playAnimation()
        } else {
            dataBinding.lottieView.removeLottieOnCompositionLoadedListener(this)
        }
    }

    /**
     * Hides the fallback image once the remote composition has loaded.
     */
    override fun onCompositionLoaded(composition: LottieComposition?) {
        dataBinding.image.visibility = View.GONE
    }

    /**
     * Uses the same gif-then-picture order as loadRemoteEmoji, but calls the image view's own
     * loadImage instead of loadImageUrl, so no size option is applied.
     */
    override fun onError() {
        if (!TextUtils.isEmpty(emoji?.gifUrl)) {
            dataBinding.lottieView.visibility = View.GONE
            dataBinding.image.loadImage(emoji?.gifUrl)
            dataBinding.image.visibility = View.VISIBLE
        } else {
            dataBinding.image.loadImage(emoji?.picUrl)
            dataBinding.lottieView.visibility = View.GONE
            dataBinding.image.visibility = View.VISIBLE
        }
    }

    fun addAnimatorListener(animatorListener: Animator.AnimatorListener) {
        dataBinding.lottieView.addAnimatorListener(animatorListener)
    }

    /**
     * A null emoji hides the view. Both image setters are cleared first so the previous emoji does
     * not linger while the new one loads.
     */
    fun setEmojiWithWidth(fixedWidth: Int, emoji: Emoji?) {
        if (emoji == null) {
            visibility = View.GONE
            return
        }
        dataBinding.image.setImageDrawable(null)
        dataBinding.image.setImageBitmap(null)
        // Resizing happens only with a positive width and height, so setEmoji, which passes width
        // 0, keeps the existing layout.
        if (fixedWidth > 0 && emoji.height > 0) {
            applyFixedSize(fixedWidth, emoji.width.toFloat() / emoji.height)
        }
        //防止重复赋值造成重复加载
        if (emoji.resType == "lottie" && dataBinding.lottieView.isAnimating && TextUtils.equals(
                "${this.emoji?.name}${this.emoji?.group}",
                "${emoji.name}${emoji.group}"
            )
        ) {
            // Returns before the stored emoji changes, so the running animation continues. Sizing
            // above has already been applied.
            return
        }
        visibility = View.VISIBLE
        // Stored before loading, because the loaders and the callbacks read this field.
        this.emoji = emoji
        if (emoji.resType == "lottie") {
            // The error fallback is registered only for Lottie emoji. Other types clear both
            // listeners.
            dataBinding.lottieView.setErrorListener(this)
        } else {
            dataBinding.lottieView.setErrorListener(null)
            dataBinding.lottieView.removeLottieOnCompositionLoadedListener(this)
        }
        // A local animation file on the given emoji itself takes precedence over any lookup.
        if (emoji.animationFilePath != null && File(emoji.animationFilePath).exists()) {
            loadLocalEmoji()
            return
        }
        var localEmoji: Emoji? = null
        //用户自定义的根据id获取emoji表情
        if (emoji.sourceType == "user") {
            // User emoji are looked up by emoId in the custom package. Both of their paths are
            // rewritten to tempDir + package id + "/" + emoId + ".png".
            val customEmoji =
                EmojiManager.getInstance().getEmoji(EmojiPackage.CUSTOM_PACKAGE_ID.toString(), this.emoji?.emoId ?: 0L)
            if (customEmoji != null) {
                customEmoji.filePath = CacheDirectories.getEmojiTempDir() + EmojiPackage.CUSTOM_PACKAGE_ID + "/" + emoji.emoId + ".png"
                customEmoji.animationFilePath =
                    CacheDirectories.getEmojiTempDir() + EmojiPackage.CUSTOM_PACKAGE_ID + "/" + emoji.emoId + ".png"
                localEmoji = customEmoji
            }
        } else {
            // Strips the brackets from the name, for example "[smile]" becomes "smile", before
            // formatting it for the group lookup.
            val name = this.emoji?.name?.replace("[", "")?.replace("]", "")
            val newName =
                if (!TextUtils.isEmpty(name)) EmojiUtils.formatName(name?.trim()) else name
            localEmoji = EmojiManager.getInstance().findEmoji(this.emoji?.group, newName)
        }
        // A lookup result is used only when its animation file exists on disk. Otherwise the
        // remote URLs are used.
        if (localEmoji != null && localEmoji.animationFilePath != null && File(localEmoji.animationFilePath).exists()) {
            this.emoji = localEmoji
            loadLocalEmoji()
        } else {
            loadRemoteEmoji()
        }
    }

    fun setEmoji(emoji: Emoji?) {
        setEmojiWithWidth(0, emoji)
    }

    /**
     * Reads lge_radius in pixels, falling back to the current cornerRadius of 0, and applies it to
     * the image view.
     */
    fun readStyleAttributes(attrs: AttributeSet?) {
        val typedArray =
            context.obtainStyledAttributes(attrs, StyleableIds.LargeEmojiView)
        cornerRadius = typedArray.getDimensionPixelOffset(
            StyleableIds.LargeEmojiView_lge_radius, cornerRadius
        )
        dataBinding.image.cornerRadius(cornerRadius)

        // Recycled after use, as TypedArray requires.
        typedArray.recycle()
    }

    /**
     * Requests the image at the current layout size, or 0 by 0 when there are no params, and
     * displays it in the binding's image view.
     */
    fun loadImageUrl(url: String?) {
        Core.image()
            .with(context)
            .load(url) //需要加载的地址
            .toPermanent(true)
            .option(
                ImageOption.Builder<String>().size(
                    layoutParams?.width ?: 0, layoutParams?.height ?: 0
                ).build()
            )
            .display(dataBinding.image)
    }

    fun setDefaultIcon(@DrawableRes defaultIcon: Int) {
        this.defaultIcon = defaultIcon
    }

    fun disableRepeat() {
        // A repeat count of 0 makes the Lottie animation play once.
        dataBinding.lottieView.repeatCount = 0
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        // Calls super first so the callback sees params that have already been applied. Null
        // params are not reported.
        super.setLayoutParams(params)
        if (params != null) {
            layoutChangeCallback?.onSizeChanged(
                params.width, params.height
            )
        }
    }

    /**
     * Applied to both views so the scaling stays the same whichever of them is visible.
     */
    fun setScaleType(scaleType: ImageView.ScaleType) {
        dataBinding.image?.scaleType = scaleType
        dataBinding.lottieView?.scaleType = scaleType
    }

}
