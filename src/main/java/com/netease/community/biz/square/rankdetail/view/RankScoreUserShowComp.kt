/*
 * Binds a ScoreObjUserDetail to its layout and, when headList has entries, rebuilds a row of
 * overlapping circular avatars in rootLayout. Each avatar is a 17dp image with a white 1dp border
 * and 1dp padding, and each one after the first is shifted 4dp left over the one before it. A null
 * or empty headList leaves any existing avatars in place.
 */
package com.netease.community.biz.square.rankdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.netease.community.modules.scoreobj.bean.ScoreObjUserDetail
import com.netease.newsreader.common.base.view.image.NTESImageView2
import app.databinding.RankScoreUserShowBinding
import app.res.ColorRes2
import app.util.res.dpToPx
import app.util.res.intToDpPx
import app.util.res.dpToPxRounded

class RankScoreUserShowComp @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0)
    :FrameLayout(context, attrs, defStyleAttr) {
    val binding = RankScoreUserShowBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(data:ScoreObjUserDetail?){
        if (data == null){
            return
        }
        binding.setUserDetail(data)

        if (!data.headList.isNullOrEmpty()) {
            // Cleared before adding so repeated setData calls do not stack avatars.
            binding.rootLayout.removeAllViews()
            val size = data.headList?.size ?: 0
            data.headList?.forEachIndexed { index, avatar ->
                binding.rootLayout.addView(NTESImageView2(context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    // Earlier avatars get higher elevation, so each one draws over the next; with
                    // 3 heads, index 0 gets 3dp and index 2 gets 1dp, converted to pixels.
                    translationZ = 0f.coerceAtLeast((size - index).intToDpPx())
                    isCircle(true)
                    placeholderNoBg(true)
                    borderWidth(1.dpToPxRounded())
                    setPadding(1.dpToPxRounded(), 1.dpToPxRounded(), 1.dpToPxRounded(), 1.dpToPxRounded())
                    borderColorResId(ColorRes2.white)
                    loadImage(avatar)
                }, ViewGroup.MarginLayoutParams(17.dpToPxRounded(), 17.dpToPxRounded()).apply {
                    if (index > 0) {
                        marginStart = -(4.dpToPxRounded())
                    }
                })
            }
        }
        // Flushes the setUserDetail binding synchronously.
        binding.executePendingBindings()
    }

    companion object {
        @JvmStatic
        @BindingAdapter("bindUserDetail")
        fun bindUserDetail(view: RankScoreUserShowComp?, data:ScoreObjUserDetail?){
            // A null view or null data is skipped.
            if(data != null && view != null){
                view.setData(data)
            }
        }
    }
}
