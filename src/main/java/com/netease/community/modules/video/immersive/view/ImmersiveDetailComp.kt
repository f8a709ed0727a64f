/*
 * Frame view that inflates an immersive data-bound layout when it is built and shows one CompData
 * item, hiding itself when given null. Callers can set the crop view's wrap mode, the cover image
 * size and the title text size after construction.
 */
package com.netease.community.modules.video.immersive.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.databinding.ImmersiveCompBinding
import app.util.res.dpToPxRounded

open class ImmersiveDetailComp @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    /**
     * Assigned in init; the safe calls below make each setter do nothing while it is null.
     */
    var binding: ImmersiveCompBinding? = null

    init {
        binding = ImmersiveCompBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun bindData(data: CompData?) {
        if(data == null ) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        binding?.setCompData(data)
        binding?.executePendingBindings()
    }

    fun applyWrap(isWrap :Boolean ){
        binding?.cropView?.wrap = isWrap
    }

    /**
     * Takes dp values and stores rounded pixels. requestLayout is needed because editing
     * layoutParams fields in place does not start a new layout pass.
     */
    fun setSize(targetWidth: Int, targetHeight: Int) {
        binding?.coverImage?.layoutParams?.width = targetWidth.dpToPxRounded()
        binding?.coverImage?.layoutParams?.height = targetHeight.dpToPxRounded()
        binding?.coverImage?.requestLayout()
    }

    fun setTextSize(size : Float){
        // The textSize setter treats the value as sp.
        binding?.titleText?.textSize = size
    }

}
