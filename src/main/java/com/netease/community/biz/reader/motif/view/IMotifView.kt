/*
 * Base FrameLayout for motif detail views: each constructor inflates the layout from getLayoutId
 * into this view, then passes itself to bindViews; setVisibleState does nothing unless a subclass
 * overrides it.
 */
package com.netease.community.biz.reader.motif.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

abstract class IMotifView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, getLayoutId(), this)
        bindViews(this)
    }

    /**
     * 绑定View
     */
    abstract fun bindViews(container: View?)

    /**
     * 获取布局id
     */
    abstract fun getLayoutId(): Int

    open fun setVisibleState(visible: Boolean) {

    }
}
