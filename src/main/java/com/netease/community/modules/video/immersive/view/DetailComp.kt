/*
 * Frame view that inflates a data-bound detail layout when it is built and shows one CompData
 * item, hiding itself when given null. Its crop view is always set to wrap, so that row sizes to
 * its content.
 */
package com.netease.community.modules.video.immersive.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.databinding.CompDetailBinding

class DetailComp(
    context: Context, attributeSet: AttributeSet?, defStyle: Int
) : FrameLayout(context, attributeSet, defStyle) {

    private lateinit var mDataBind: CompDetailBinding

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    init {
        inflateBinding()
    }

    fun bindData(data: CompData?) {
        if(data == null ) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        mDataBind.compData = data
        // Applies the new data now rather than on the next frame, so the following measure pass
        // sees it.
        mDataBind.executePendingBindings()
    }

    /**
     * Runs from init, so mDataBind is set before any bindData call.
     */
    fun inflateBinding() {
        mDataBind = CompDetailBinding.inflate(LayoutInflater.from(context), this, true)
        mDataBind.compView.wrap = true
    }

}
