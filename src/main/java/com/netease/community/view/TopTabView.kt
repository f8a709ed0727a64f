/*
 * Text label used as a tab item, where the selection state switches the text between bold and
 * normal type.
 */
package com.netease.community.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.netease.cm.ui.slidetablayout.TabItem

class TopTabView : androidx.appcompat.widget.AppCompatTextView, TabItem {


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        setTypeface(null, if(selected) Typeface.BOLD else Typeface.NORMAL)
        // The size is set to 16sp on every selection change, so any size applied elsewhere is
        // overwritten the next time the tab is selected or deselected.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float) {

    }

    override fun refreshTheme() {
    }

    /**
     * Returns this view, so the tab item and the view the layout places are the same object.
     */
    override fun getTabView(): View {
        return this
    }
}
