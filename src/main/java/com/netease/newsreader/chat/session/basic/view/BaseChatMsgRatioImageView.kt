/*
 * Sizes and loads the single image or video thumbnail of a chat message. bindImage picks the
 * view's layout size and width-to-height ratio from the media's pixel size and message type, and
 * clears the old drawable. It then hands the message to a MediaImageLoader that the view keeps
 * across binds. Sizes below 1 fall back to a square of SINGLE_IMAGE_SIZE.
 */
package com.netease.newsreader.chat.session.basic.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import com.netease.newsreader.chat.util.show
import com.netease.newsreader.chat.util.toPx
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView
import uk.ChatImageSource
import vk.MediaImageLoader

class BaseChatMsgRatioImageView : RatioByWidthImageView{

    companion object {

        /**
         * These ratios are width over height. bindImage compares against them in ascending order,
         * splitting images into tall (below 0.5), narrow (0.5 to 0.75), normal (0.75 to 2) and
         * wide (2 and above).
         */
        const val MIN_IMAGE_RATIO = 0.5f // 竖长图
        const val NARROW_IMAGE_RATIO = 0.75f // 竖窄图
        const val LONG_IMAGE_RATIO = 2f // 横长图
        const val FIXED_VIDEO_RATIO = 4f / 3f//视频4:3
        /**
         * These pixel sizes are computed through toPx once, when the companion is first used.
         */
        val SINGLE_IMAGE_SIZE = 177f.toPx().toInt() // 一张图片时的宽高
        val SINGLE_LONG_IMAGE_SIZE = 125f.toPx().toInt() // 一张竖长图时的宽高
        val SINGLE_VIDEO_SIZE = 177f.toPx().toInt() // 一个视频时的宽高
    }

    /**
     * Created on the first bind and reused afterwards, so a recycled view keeps one loader and
     * only swaps its source.
     */
    private var imageLoader: MediaImageLoader? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    fun bindImage(
        instantMsgBean: InstantMessageBean,
        imageWidth:Int,
        imageHeight:Int,
        skipAdjustLayoutParams:Boolean = false
    ){
        if(imageWidth <=  0 || imageHeight <= 0){
            // The fallback is square, so its ratio of 1 takes the normal-image branch and produces
            // a SINGLE_IMAGE_SIZE square.
            bindImage(instantMsgBean,SINGLE_IMAGE_SIZE, SINGLE_IMAGE_SIZE, skipAdjustLayoutParams);
            return
        }

        show()
        // Clearing the drawable first keeps the previous message's image from showing while the
        // new one loads.
        setImageDrawable(null)
        cutType(0)
        scaleType = ImageView.ScaleType.CENTER_CROP

        if (!skipAdjustLayoutParams) {
            val ratio = imageWidth.toFloat() / imageHeight.toFloat()

            // The existing layoutParams are mutated, so the view must already have layout params
            // when bound.
            val layoutParams = layoutParams
            if (InstantMessageType.isType(instantMsgBean.msgType, InstantMessageType.VIDEO)) {//视频
                // Square videos count as landscape. Landscape gets SINGLE_VIDEO_SIZE wide and 3/4
                // of that tall, and portrait gets 4/3 of that tall, whatever the real ratio.
                if (imageHeight <= imageWidth) {
                    //横屏
                    layoutParams.width = SINGLE_VIDEO_SIZE
                    layoutParams.height = (SINGLE_VIDEO_SIZE / FIXED_VIDEO_RATIO).toInt()
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setWHRatio(FIXED_VIDEO_RATIO)
                } else {
                    //竖屏
                    layoutParams.width = SINGLE_VIDEO_SIZE
                    layoutParams.height = (SINGLE_VIDEO_SIZE * FIXED_VIDEO_RATIO).toInt()
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setWHRatio(1f / FIXED_VIDEO_RATIO)
                }
            } else {//图片 长、短和普通图片
                // Very tall images are capped at ratio 0.5 with SINGLE_LONG_IMAGE_SIZE width, so
                // anything taller is center-cropped rather than drawn longer.
                if (ratio < MIN_IMAGE_RATIO) { // 长图且为竖
                    layoutParams.width = SINGLE_LONG_IMAGE_SIZE
                    layoutParams.height = (SINGLE_LONG_IMAGE_SIZE / MIN_IMAGE_RATIO).toInt()
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setWHRatio(MIN_IMAGE_RATIO);
                } else if (ratio < NARROW_IMAGE_RATIO) {//窄图
                    layoutParams.width = SINGLE_LONG_IMAGE_SIZE
                    // Example: a 600x1000 image has ratio 0.6, so it is SINGLE_LONG_IMAGE_SIZE
                    // wide and SINGLE_LONG_IMAGE_SIZE / 0.6 tall, truncated to an int.
                    layoutParams.height = (SINGLE_LONG_IMAGE_SIZE / ratio).toInt()
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setWHRatio(ratio);
                } else if (ratio < LONG_IMAGE_RATIO) { //普通图片
                    layoutParams.width = SINGLE_IMAGE_SIZE
                    layoutParams.height = (SINGLE_IMAGE_SIZE / ratio).toInt()
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setWHRatio(ratio);
                } else { //横长图
                    layoutParams.width = SINGLE_IMAGE_SIZE
                    // Wide images are capped at ratio 2, so a 3000x1000 image shows at half of
                    // SINGLE_IMAGE_SIZE tall with its sides cropped.
                    layoutParams.height = (SINGLE_IMAGE_SIZE / LONG_IMAGE_RATIO).toInt()
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setWHRatio(LONG_IMAGE_RATIO);
                }
            }
            // Assigning the params back makes the view request a new layout with the changed size.
            this@BaseChatMsgRatioImageView.layoutParams = layoutParams
        }


        if(imageLoader == null){
            // The loader key includes this view's hash code, giving each view instance its own
            // tag.
            imageLoader = MediaImageLoader(
                ChatImageSource(instantMsgBean),
                this,
                "chatImg-${this@BaseChatMsgRatioImageView.hashCode()}"
            );
        }else{
            // A rebind only replaces the source; loadImage below then runs on every bind.
            imageLoader?.previewBean = ChatImageSource(instantMsgBean)
        }
        imageLoader?.loadImage()
    }
}
