/*
 * Shows a comment's gift as an icon plus a count label inflated from a binding layout. bindGift
 * fills both parts, fires imageReady once the icon loads successfully, and makes a tap on the icon
 * play the gift animation through DiamondGiftPlayer. The remaining setters only style the count
 * label.
 */
package com.netease.community.biz.reader.detail.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.R
import com.netease.community.modules.comment.api.data.reader.ReaderCommentBean
import com.netease.newsreader.common.base.view.ThemeFrameLayout
import com.netease.newsreader.common.gift.DiamondGiftPlayer
import databinding.CommentItemGiftPrefixBinding
import kotlin.math.min

/**
 * 礼物前缀样式
 *
 */
class CommentItemGiftPrefixView : ThemeFrameLayout {

    /**
     * Assigned in the three-argument constructor, to which the other two delegate, so it is set
     * before any bind or setter call.
     */
    lateinit var binding: CommentItemGiftPrefixBinding

    constructor(context: Context): this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?): this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        val layoutInflater = LayoutInflater.from(context)
        binding = CommentItemGiftPrefixBinding.inflate(layoutInflater, this, true)
    }

    fun bindGift(gitInfo: ReaderCommentBean.CommentGiftInfo, imageReady: () -> Unit) {
        // The count is capped at 999, so a giftNum of 1500 shows "x999" and 12 shows "x12".
        binding.giftCount.text = "x" + min(999, gitInfo.giftNum)
        // The listener is attached before loadImage starts, so it is already in place when the
        // load completes.
        binding.giftIcon.setOnLoadListener(ImageReadyListener(imageReady))
        binding.giftIcon.loadImage(gitInfo.giftIcon)
        binding.giftIcon.setOnClickListener {
            // Checks the shared player, so a tap is ignored while any gift animation is playing.
            if (!DiamondGiftPlayer.getInstance().isPlaying) {
                DiamondGiftPlayer.getInstance().showGiftReward(
                        this@CommentItemGiftPrefixView,
                        gitInfo.giftCode,
                        1, false, null, null)
            }
        }
    }

    fun setTextBackground(@DrawableRes resId: Int) {
        // A nonzero resource only replaces the background. A value of 0 instead gives a
        // transparent background and also removes the right padding.
        if (resId != 0) {
            binding.giftCount.setThemeBackgroundResId(resId)
            return
        }
        binding.giftCount.setThemeBackgroundResId(R.color.transparent)
        binding.giftCount.setPadding(
                binding.giftCount.paddingLeft,
                binding.giftCount.paddingTop,
                0,
                binding.giftCount.paddingBottom)
    }

    fun setTextColorResId(@ColorRes resId: Int) {
        binding.giftCount.setThemeTextColorResId(resId)
    }

    fun setTextSize(size: Float) {
        // The size is taken as sp.
        binding.giftCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }
}
