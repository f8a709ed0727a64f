/*
 * Base view for the topic detail page. Each subclass supplies a layout id and finds its child
 * views, and both run inside the base constructor.
 */
package com.netease.community.biz.topic.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * 话题详情页视图基类，构造时加载 getLayoutId() 指定的布局并调用 initViews() 初始化子 view
 */
abstract class ITopicView : FrameLayout {

    /**
     * Uses 0 as the default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, getLayoutId(), this)
        initViews(this)
    }

    /**
     * Does nothing and is not open, so subclasses cannot override it.
     */
    fun onScrolled(currentScrolledY: Int, scrolledYPercent: Float) {
    }

    /**
     * Does nothing here; subclasses override it to react to the sticky state.
     */
    open fun updateSticky(isSticky: Boolean, hasDesc: Boolean) {
    }

    abstract fun getLayoutId(): Int
    abstract fun initViews(rootView: View?)
}
