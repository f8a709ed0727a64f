/*
 * Shows one file entry as an icon and a name. Each constructor inflates the same layout into this
 * LinearLayout and looks up both child views, so the lateinit fields are set before bind can run.
 * bind loads the item's icon and copies its name. A null item returns early and leaves whatever
 * was shown before.
 */
package com.netease.community.biz.feed.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.compose.runtime.internal.StabilityInferred

import com.netease.community.modules.card.card_api.bean.EntrySubItem
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.NTESImageView2

import res.AppLayouts
import app.res.ViewIds

@StabilityInferred(parameters = 0)
class ListEncyEntryFileItemView : LinearLayout {
    private lateinit var name: MyTextView
    private lateinit var file: NTESImageView2

    constructor(context: Context?) : super(context) {
        inflate(context, AppLayouts.biz_list_ency_entry_file_item_layout, this)
        file = findViewById(ViewIds.file_icon)
        name = findViewById(ViewIds.file_name)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, AppLayouts.biz_list_ency_entry_file_item_layout, this)
        file = findViewById(ViewIds.file_icon)
        name = findViewById(ViewIds.file_name)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, AppLayouts.biz_list_ency_entry_file_item_layout, this)
        file = findViewById(ViewIds.file_icon)
        name = findViewById(ViewIds.file_name)
    }

    fun bind(itemData: EntrySubItem?) {
        itemData ?: return
        file.loadImage(itemData.icon)
        name.text = itemData.name
    }
}
