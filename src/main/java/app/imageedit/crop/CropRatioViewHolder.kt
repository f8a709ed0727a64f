/*
 * Shows one crop-ratio option as text with its icon drawn above it. bind stores the tint and a
 * freshly loaded icon, then colors them. setSelectedState colors them again whenever the selection
 * changes. The selected row uses the adapter's tint and unselected rows use white, both for the
 * text and for the icon.
 */
package app.imageedit.crop

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.recycler.SelectableViewHolder
import app.res.ColorRes2
import app.res.ViewIds

/**
 * 裁剪比例选择列表项ViewHolder
 */
class CropRatioViewHolder(itemView: View) : SelectableViewHolder(itemView) {

    private val nameView: TextView = itemView.findViewById(ViewIds.name)
    private var iconDrawable: Drawable? = null
    /**
     * Every bind call replaces this with the adapter's tint.
     */
    private var tintColor: Int = Color.parseColor("#FFEE1A1A")

    override fun setSelectedState(selected: Boolean) {
        super.setSelectedState(selected)
        nameView.isSelected = selected
        applyColors()
    }

    fun bind(item: CropRatioItem, tintColor: Int) {
        this.tintColor = tintColor
        // 获取图标
        iconDrawable = ContextCompat.getDrawable(itemView.context, item.icon)
        // 设置文本
        nameView.text = item.name
        // 应用当前选中状态
        applyColors()
    }

    private fun applyColors() {
        // Colors come from itemView.isSelected, not from the selected argument, so they follow the
        // item view's own flag.
        val textColor = if (itemView.isSelected) {
            tintColor
        } else {
            itemView.context.resources.getColor(ColorRes2.white)
        }
        nameView.setTextColor(textColor)

        // 应用图标着色
        iconDrawable?.let { drawable ->
            if (itemView.isSelected) {
                drawable.setTint(tintColor)
            } else {
                drawable.setTint(itemView.context.resources.getColor(ColorRes2.white))
            }
            // Putting the icon in the top slot places it above the label.
            nameView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
        }
    }
}
