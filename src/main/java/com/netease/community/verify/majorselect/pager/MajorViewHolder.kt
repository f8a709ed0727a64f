/*
 * Fills a row's name text from an IVerifyItem and colors the first place where a keyword appears
 * in it. The item is stored in data2 before anything else, because the adapter's click listener
 * reads the tapped item from there.
 */
package com.netease.community.verify.majorselect.pager

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cm.core.Core
import com.netease.community.verify.IVerifyItem
import glide.mediastore.ImageSession
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.card.holder.BaseViewHolder

class MajorViewHolder(
    requestManager: ImageSession?,
    parent: ViewGroup?) : BaseViewHolder<IVerifyItem>(requestManager, parent, LayoutRes2.biz_major_select_layout) {

    fun bindItem(itemData: IVerifyItem?, markStr: String?) {
        data2 = itemData
        itemData ?: return
        // A missing name is shown as empty text.
        val itemMajorName = SpannableStringBuilder(itemData.name ?: "")
        // Coloring happens only when a keyword is given.
        if (!TextUtils.isEmpty(markStr)) {
            // Example: the name "Computer Science" with the keyword "Science" gives start 9, so
            // the span covers 9 to 16.
            val start = itemMajorName.indexOf(markStr!!)
            itemMajorName.setSpan(ForegroundColorSpan(Core.context().getColor(ColorRes2.dark_accent)), start, start + markStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        (findView(ViewIds.item_name) as? TextView)?.text = itemMajorName
    }
}
