/*
 * Shows a short list of file entries, or a default text when there are none. Both constructors
 * inflate the layout and look up the list container and the default text view. bindItems then
 * toggles between the two views and fills the container with one ListEncyEntryFileItemView per
 * item.
 */
package com.netease.community.biz.feed.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import com.netease.cm.core.utils.DataUtils
import com.netease.community.modules.card.card_api.bean.EntrySubItem

import res.AppLayouts
import app.res.ViewIds

@StabilityInferred(parameters = 0)
class ListEncyEntryFileView : LinearLayout {
    private lateinit var listContainer: LinearLayout
    private lateinit var defaultText: TextView

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, AppLayouts.biz_list_ency_entry_file_view_layout, this)
        listContainer = findViewById(ViewIds.file_list_container)
        defaultText = findViewById(ViewIds.entry_default_text)
    }

    fun bindItems(itemList: List<EntrySubItem>?) {
        if (DataUtils.valid(itemList)) {
            listContainer.visibility = VISIBLE
            defaultText.visibility = GONE
            // Existing rows are removed first so that rebinding replaces them instead of stacking
            // new ones below.
            listContainer.removeAllViews()
            // The row count is capped at two, so a list of five items only adds rows for indices 0
            // and 1.
            for (i in 0 until (itemList?.size ?: 0).coerceAtMost(2)) {
                val view = ListEncyEntryFileItemView(context)
                view.bind(itemList?.get(i))
                listContainer.addView(view)
            }
        } else {
            // Any rows from an earlier bind stay attached inside the hidden container.
            listContainer.visibility = GONE
            defaultText.visibility = VISIBLE
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, AppLayouts.biz_list_ency_entry_file_view_layout, this)
        listContainer = findViewById(ViewIds.file_list_container)
        defaultText = findViewById(ViewIds.entry_default_text)
    }
}
