/*
 * Binds one IVerifyItem into a college row. The name is shown with the first occurrence of the
 * search text colored in the dark accent color. The base holder receives the item first. Then a
 * SpannableStringBuilder built from the name gets at most one ForegroundColorSpan and is set on
 * the item_name TextView.
 */
package com.netease.community.verify.schoolselect

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.card.holder.BaseViewHolder
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.cm.core.Core
import com.netease.community.verify.IVerifyItem
import glide.mediastore.ImageSession

class CollegeItemHolder(requestManager: ImageSession?, parent: ViewGroup?) :
    BaseViewHolder<IVerifyItem>(requestManager, parent, LayoutRes2.biz_college_select_layout) {

    fun bindItem(itemData: IVerifyItem?, markStr: String?) {
        super.setData2(itemData)
        // A null item still reaches setData2 but leaves the row's text as it was.
        if (itemData == null) return

        // 高亮名称中与搜索词匹配的部分
        val itemStr = SpannableStringBuilder(itemData.name ?: "")
        if (!TextUtils.isEmpty(markStr)) {
            // Only the first match is marked, and matching is case sensitive.
            val index = itemStr.indexOf(markStr!!)
            // For name "ABC" and mark "BC", index is 1 and the span covers 1 until 3.
            if (index >= 0 && (index + markStr.length) <= itemStr.length) {
                itemStr.setSpan(
                    ForegroundColorSpan(
                        Core.context().getColor(
                            ColorRes2.dark_accent
                        )
                    ), index, index + markStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        (findView(ViewIds.item_name) as? TextView)?.let {
            it.text = itemStr
        }
    }
}
