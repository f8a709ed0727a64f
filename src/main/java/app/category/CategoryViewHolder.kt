/*
 * Binds one category row. The item name is bold when the item is selected and normal weight
 * otherwise. The row view's selected state follows the same flag.
 */
package app.category

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.ViewGroup
import android.widget.TextView
import app.card.holder.BaseViewHolder
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.community.verify.ICategoryItem
import glide.mediastore.ImageSession

class CategoryViewHolder(requestManager: ImageSession?, parent: ViewGroup?) :
    BaseViewHolder<ICategoryItem>(
        requestManager, parent, LayoutRes2.biz_major_category_select_layout
    ) {
    override fun setData2(itemData: ICategoryItem?) {
        super.setData2(itemData)

        if (itemData == null) {
            return
        }

        // A null name becomes an empty label, so the style span below covers zero characters.
        val label: String = itemData.name ?: ""
        val spannableStringBuilder = SpannableStringBuilder(label)
        // The span has to be set before the text, since the TextView keeps a copy
        spannableStringBuilder.setSpan(
            StyleSpan(if (itemData.isSelected) Typeface.BOLD else Typeface.NORMAL),
            0,
            spannableStringBuilder.length,
            33
        )
        val tvLabel = findView(ViewIds.item_name) as? TextView
        tvLabel?.text = spannableStringBuilder
        // Sets the row's selected view state as well, so state-based drawables in the layout can
        // follow the selection along with the text weight.
        itemView.isSelected = itemData.isSelected
    }
}
