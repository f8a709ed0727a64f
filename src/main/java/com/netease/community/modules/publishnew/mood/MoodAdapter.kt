/*
 * Shows a list of moods and keeps one choice in step with a SelectMoodCallback. Each row is filled
 * by MoodViewHolder, and a background view's selected state mirrors the bean's isSelected flag.
 * Tapping a row flips that state, clears it on every other selected bean and reports the result to
 * the callback.
 */
package com.netease.community.modules.publishnew.mood

import android.view.View
import android.view.ViewGroup
import com.netease.community.modules.mood.bean.MoodBean
import ui.list2.BaseListAdapter

class MoodAdapter(private var callback: SelectMoodCallback?) :
    BaseListAdapter<MoodBean, MoodViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoodViewHolder {
        return MoodViewHolder(null, parent)
    }

    override fun onBindViewHolder(holder: MoodViewHolder, position: Int) {
        // Positions without a bean are left unbound.
        val _item = getItem(position) ?: return
        holder.setData2(_item)
        val selectBg = holder.itemView.findViewById<View>(app.res.ViewIds.selectBg)
        // A null isSelected counts as unselected.
        selectBg.isSelected = _item.isSelected ?: false

        holder.setChildOnClickListener(app.res.ViewIds.selectMoodLayout) {
            // The new state comes from the view rather than the bean; for example, an unselected
            // row becomes selected, and the bean at this position is updated to match.
            val isSelected = !selectBg.isSelected
            selectBg.isSelected = isSelected
            items[position]?.isSelected = isSelected
            updateSelection(isSelected, _item)
        }
    }

    // Deselects every other selected mood and reports the current choice to the callback
    fun updateSelection(isSelected: Boolean, item: MoodBean?) {
        if (items.isNotEmpty())
            for (i in items.indices) {
                // Beans are compared with equals, so the tapped bean is skipped. Each other
                // selected row is cleared and redrawn by notifyItemChanged.
                if (items[i] != item && items[i]?.isSelected == true) {
                    items[i]?.isSelected = false
                    notifyItemChanged(i)
                }
            }
        // Deselecting the tapped mood reports null, so the callback sees no choice.
        callback?.setSelectedMood(if (isSelected) item else null)
    }
}
