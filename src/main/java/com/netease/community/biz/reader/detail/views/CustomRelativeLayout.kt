/*
 * RelativeLayout that, when its first two children plus a 16 dp gap do not fit the given width,
 * narrows the second child to the leftover width and reveals that child's own second child.
 */
package com.netease.community.biz.reader.detail.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.netease.newsreader.support.utils.sys.ScreenUtils

class CustomRelativeLayout : RelativeLayout {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 获取父容器的宽度和模式
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Requires at least two children, the second being a ViewGroup with at least two children
        // of its own.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val child1 = getChildAt(0)
        val child2 = getChildAt(1)
        val child1Width = child1.measuredWidth
        val child2Width = child2.measuredWidth
        val rows = child1Width + child2Width + ScreenUtils.dp2px(16f)
        // Example: a width of 300 px, children of 120 and 200 px and a 48 px gap give 368 > 300,
        // so the second child gets 300 - 120 - 48 = 132 px.
        if (rows > widthSize) {
            // 设置第二个子视图的宽度为剩余空间的宽度
            val remainingWidth =
                widthSize - child1Width - ScreenUtils.dp2px(16f)
            val childLayoutParams =
                getChildAt(1).getLayoutParams() as LayoutParams
            childLayoutParams.width = remainingWidth.toInt()
            getChildAt(1).setLayoutParams(childLayoutParams)
            (getChildAt(1) as ViewGroup).getChildAt(1).visibility = VISIBLE
            // The new width only takes effect on the layout pass these requests trigger.
            getChildAt(1).requestLayout()
            requestLayout()
        }

    }


}
