/*
 * An image view that loads an ImageInfo's URL, shows itself only when that URL is non-empty, and
 * reshapes its measured size to the image's width-to-height ratio.
 */
package com.netease.newsreader.chat.session.basic.holder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.base.view.image.NTESImageView2

class SubmitResumeImageView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : NTESImageView2(context, attrs) {

    companion object {
        const val W_H_RATIO_THRESHOLD = 0.75f
        const val TAG = "SubmitResumeImageView"
    }

    private var imageInfo: InstantMessageContentBean.ImageInfo? = null

    /**
     * After normal measuring, an image with ratio 0.75 or more keeps the measured width and takes
     * height = width / ratio; a narrower image's height is capped at width / 0.75 and its width
     * shrinks to match. For example, with width 300 a 300x600 image gets 200x400 and a 400x300
     * image gets 300x225. Missing info or a zero dimension keeps the default size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (visibility != View.GONE) {
            val imageInfo = imageInfo
            if (imageInfo != null && imageInfo.height != 0 && imageInfo.width != 0)  {
                val ratio = imageInfo.width * 1f / imageInfo.height
                if (ratio < W_H_RATIO_THRESHOLD) {
                    // 宽高比 < 0.75时，高度为 measuredWidth / 0.75，宽度为高度 × 宽高比
                    val t = measuredWidth / W_H_RATIO_THRESHOLD
                    super.setMeasuredDimension(
                        MeasureSpec.makeMeasureSpec((ratio * t).toInt(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(t.toInt(), MeasureSpec.EXACTLY)
                    )
                } else {
                    // 宽高比 >= 0.75时，宽度为 measuredWidth，高度为 measuredWidth / 宽高比
                    super.setMeasuredDimension(
                        MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((measuredWidth / ratio).toInt(), MeasureSpec.EXACTLY),
                    )
                }
            }
        }
    }

    /**
     * Loads the URL first, then sets visibility from whether the URL is non-empty.
     */
    fun setImageInfo(imageInfo: InstantMessageContentBean.ImageInfo?) {
        this.imageInfo = imageInfo
        loadImage(imageInfo?.url, false)
        setVisible(!this.imageInfo?.url.isNullOrEmpty())
    }

}
