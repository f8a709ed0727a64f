/*
 * A HorizontalScrollView that only adds the RecGameContainer type. It overrides nothing and
 * declares no members of its own.
 */
package com.netease.community.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import container.RecGameContainer

class IGnoreSlideHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr),RecGameContainer {

}
