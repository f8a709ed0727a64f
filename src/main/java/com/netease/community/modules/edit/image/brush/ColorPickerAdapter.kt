package com.netease.community.modules.edit.image.brush

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recycler.SelectableAdapter
import app.recycler.SelectableViewHolder

/**
 * The brush colour row: one ColorView per preset colour; the selected one is drawn selected and
 * taps go to the selection listener.
 */
class ColorPickerAdapter(
    private val colors: IntArray,
    recyclerView: RecyclerView
) : SelectableAdapter<SelectableViewHolder>(recyclerView) {

    override fun getItemCount(): Int = colors.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableViewHolder =
        SelectableViewHolder(ColorView(parent.context, null).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT
            )
        })

    override fun onBindViewHolder(holder: SelectableViewHolder, position: Int) {
        bindSelectable(holder, position)
        (holder.itemView as ColorView).setColor(colors[position])
    }
}
