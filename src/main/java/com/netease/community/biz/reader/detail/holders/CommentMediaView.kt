/*
 * FrameLayout subclass with no behaviour of its own; both constructors pass through to
 * FrameLayout, with default style 0 when omitted.
 */
package com.netease.community.biz.reader.detail.holders

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CommentMediaView : FrameLayout {
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle)
}
