/*
 * Shows a photo-mix entry as a cover image and two text lines in a layout attached to this frame.
 * setData does nothing for null and otherwise writes the fields straight into the views.
 */
package com.netease.community.biz.reader.detail.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.runtime.internal.StabilityInferred
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean
import com.netease.newsreader.common.base.view.ThemeFrameLayout
import app.databinding.RecDetailPhotoMixBinding

@StabilityInferred(parameters = 0)
class PhotoMixComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ThemeFrameLayout(context, attrs, defStyleAttr) {

    val binding = RecDetailPhotoMixBinding.inflate(LayoutInflater.from(context), this, true)



    fun setData(info: ReaderDetailBean.PhotoMixInfo?){
        info?.apply {
            binding.imageView.loadImage(cover)
            // name goes to the subtitle view and btnText to the title view, so each view shows a
            // field that does not match its name.
            binding.subtitleView.text=name
            binding.titleView.text=btnText
        }
    }


}
