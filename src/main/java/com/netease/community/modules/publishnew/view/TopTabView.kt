/*
 * Text view that serves as its own tab item, showing bold text when selected and normal text
 * otherwise.
 */
package com.netease.community.modules.publishnew.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.netease.cm.ui.slidetablayout.TabItem

class TopTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr), TabItem {

    /**
     * Scroll progress and theme refresh are ignored, so only selection changes the view.
     */
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float
    ) {

    }

    override fun getTabView(): View {
        return this
    }

    override fun refreshTheme() {}

    /**
     * Text size is reset to 16sp on every selection change, which overrides any size set
     * elsewhere.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    }
}
