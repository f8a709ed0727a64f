/*
 * Draws a gift badge next to a comment: the gift icon plus its count, with a callback once the
 * icon has loaded. Tapping the icon replays the gift effect through the shared GiftHelper unless
 * an effect is already playing. The three setters restyle only the count text and can be called
 * independently of bindGift.
 */
package com.netease.community.modules.comment.fragment.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.netease.community.modules.comment.api.data.CommentItemBean
import com.netease.newsreader.common.base.view.ThemeFrameLayout
import com.netease.newsreader.common.base.view.image.NTESImageView2
import gift.GiftHelper
import app.databinding.ItemGiftPrefixBinding
import app.res.ColorRes2
import kotlin.math.min

class CommentItemGiftPrefixView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ThemeFrameLayout(context, attrs, defStyleAttr) {
    var binding: ItemGiftPrefixBinding = ItemGiftPrefixBinding.inflate(LayoutInflater.from(context),this, true)

    fun bindGift(gitInfo: CommentItemBean.CommentGiftInfo, imageReady: ()->Unit) {
        // Counts are capped for display, so 1500 shows as "x999" and 5 shows as "x5".
        binding.prefixText.text = "x${min(999, gitInfo.giftNum)}"
        // The listener is registered before loadImage starts, so a quick load still reaches it;
        // imageReady fires only on success, and callers get no signal on start or failure.
        binding.giftIcon.setOnLoadListener(object : NTESImageView2.LoadCallback {

            override fun onStart() {
            }

            override fun onLoadSuccess2() {
                // 确认加载完成
                imageReady()
            }

            override fun onLoadFailed2() {
            }
        })
        binding.giftIcon.loadImage(gitInfo.giftIcon)
        binding.giftIcon.setOnClickListener {
            // The guard keeps a second tap from starting another effect while one is running; the
            // effect is anchored to this view with a count of 1.
            if (!GiftHelper.getInstance().isShowing()) {
                GiftHelper.getInstance().showGiftEffect(this, gitInfo.giftCode, 1, false, null, null)
            }
        }
    }

    fun setTextBackground(@DrawableRes resId: Int) {
        // A resource id of 0 means no background: the text gets a transparent background and its
        // right padding is set to zero.
        if (resId != 0) {
            binding.prefixText.setThemeBackgroundResId(resId)
        } else {
            binding.prefixText.setThemeBackgroundResId(ColorRes2.transparent)
            // 把背景资源也去了就需要多处空白区域
            binding.prefixText.setPadding(binding.prefixText.paddingLeft, binding.prefixText.paddingTop, 0, binding.prefixText.paddingBottom)
        }
    }

    fun setTextColorResId(@ColorRes resColor: Int) {
        binding.prefixText.setThemeTextColorResId(resColor)
    }

    fun setTextSize(spSize: Float) {
        // Size is given in sp, so it follows the user's font scale.
        binding.prefixText.setTextSize(TypedValue.COMPLEX_UNIT_SP, spSize)
    }
}
