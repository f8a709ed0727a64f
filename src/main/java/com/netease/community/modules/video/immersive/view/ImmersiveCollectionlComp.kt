/*
 * Frame view that inflates a data-bound collection layout when it is built and shows one
 * CollectionCompData item, hiding itself when given null. The crop view inside is always set to
 * wrap, so that row takes only its content width.
 */
package com.netease.community.modules.video.immersive.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.databinding.ImmersiveCollectionCompBinding

class ImmersiveCollectionlComp(
    context: Context, attributeSet: AttributeSet?, defStyle: Int
) : FrameLayout(context, attributeSet, defStyle) {

    private lateinit var mDataBind: ImmersiveCollectionCompBinding

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    init {
        inflateBinding()
    }

    fun bindData(data: CollectionCompData?) {
        if(data == null ) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        mDataBind.compData = data
        // Forces the binding to apply the data immediately instead of waiting for the next frame.
        mDataBind.executePendingBindings()
    }

    /**
     * Runs from init, so mDataBind is set before any bindData call.
     */
    fun inflateBinding() {
        mDataBind = ImmersiveCollectionCompBinding.inflate(LayoutInflater.from(context), this, true)
        mDataBind.cropView.wrap = true
    }

}
