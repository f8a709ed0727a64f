/*
 * Wraps an inflated data-binding layout in a FrameLayout and exposes setters that push content, a
 * ratio, an editor flag and a count into it. Each setter writes one binding value and then calls
 * executePendingBindings, so the view updates at once instead of on the next frame. The companion
 * binding adapter lets layout XML set contentInfo, ratio and editorMode by forwarding each to its
 * setter.
 */
package com.netease.newsreader.chat.album.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.BindingAdapter
import com.netease.newsreader.chat.album.bean.ContentInfo
import app.databinding.MarkedImageBinding2

class MarkedImgComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding = MarkedImageBinding2.inflate(LayoutInflater.from(context), this, true)

    fun setData(contentInfo: ContentInfo?) {
        binding.content = contentInfo
        binding.executePendingBindings()
    }

    fun setRatio(ratio: Float?) {
        binding.image.setWHRatio(ratio ?: 1f)
        binding.executePendingBindings()
    }

    fun setEditorMode(isEditor: Boolean) {
        binding.setChecked(isEditor)
        binding.executePendingBindings()
    }

    fun setMoreImgCount(count: Int) {
        binding.setCount(count)
        binding.executePendingBindings()
    }

    companion object {
        @BindingAdapter(
            value = ["contentInfo", "ratio", "editorMode"], requireAll = false
        )
        @JvmStatic
        fun bind(
            longSpacePhotoView: MarkedImgComp?,
            data: ContentInfo?,
            ratio: Float?,
            isEditor: Boolean?
        ) {
            longSpacePhotoView?.setData(data)
            // setRatio is called even when the ratio attribute is absent, so a missing ratio
            // resets the image to 1f.
            longSpacePhotoView?.setRatio(ratio)
            // With requireAll false, an unset editorMode arrives as null and is treated as false.
            longSpacePhotoView?.setEditorMode(isEditor ?: false)
        }
    }
}
