/*
 * Wraps a data-bound verify-info layout in a frame that hides itself when there is no VerifyInfo
 * to show.
 */
package com.netease.community.modules.video.immersive.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.BindingAdapter
import app.databinding.ImmersiveVerifyInfoBinding
import com.netease.newsreader.common.bean.VerifyInfo

class ImmersiveUserVerifyComp @JvmOverloads constructor(
        context: Context,
        set: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, set, defStyleAttr) {
    /**
     * Inflated and attached during construction, so the binding exists before any setter runs.
     */
    var binding: ImmersiveVerifyInfoBinding? = ImmersiveVerifyInfoBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * A null value only hides the view; the data bound earlier stays in the binding.
     */
    fun setVerifyInfo(data: VerifyInfo?) {
        if(data == null) {
            this.visibility = View.GONE
        } else {
            this.visibility = View.VISIBLE
            binding?.setVerifyInfo(data)
            // Applies the new binding at once instead of on the next frame.
            binding?.executePendingBindings()
        }
    }

    companion object {
        /**
         * Lets layouts set the "bindVerifyInfo" attribute; a null view is ignored, and the
         * visibility set here is set again inside setVerifyInfo.
         */
        @BindingAdapter("bindVerifyInfo")
        @JvmStatic
        fun bindVerifyInfo(view: ImmersiveUserVerifyComp?, data: VerifyInfo?) {
            view?.visibility = if (data == null) { View.GONE } else { View.VISIBLE }
            view?.setVerifyInfo(data)
        }
    }
}
