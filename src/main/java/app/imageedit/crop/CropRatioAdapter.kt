/*
 * Feeds a mutable list of crop ratio options into a selectable list. It inflates one row layout
 * per item and binds each row with the same tint color. onBindViewHolder first lets the
 * SelectableAdapter base apply selection for the position, then the holder fills in the item's
 * content.
 */
package app.imageedit.crop

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recycler.SelectableAdapter
import res.AppLayouts as LayoutRes2

class CropRatioAdapter(
    recyclerView: RecyclerView,
    private val items: MutableList<CropRatioItem>,
    private val tintColor: Int
) : SelectableAdapter<CropRatioViewHolder>(recyclerView) {
    override fun getItemCount(): Int {
        return items.size
    }

    fun getItem(pos: Int): CropRatioItem? {
        return items[pos]
    }

    override fun onBindViewHolder(holder: CropRatioViewHolder, position: Int) {
        // The holder colors the row from its selected state when it binds, so this base-class step
        // runs first.
        super.bindSelectable(holder, position) // 别漏了
        holder.bind(items[position], tintColor)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CropRatioViewHolder {
        return CropRatioViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(LayoutRes2.layout_image_edit_crop_ratio_item, parent, false)
        )
    }
}
