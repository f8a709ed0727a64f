/*
 * Shows a list of author-statement options in a RecyclerView, with each row inflated from one
 * data-bound layout. The host fills the list with replaceItems, then drives selection with
 * selectType and the own-photo date and place with updateOwnDateAndLocation. These methods change
 * the StatementItem objects in place and notify only the rows they touch. Taps on three areas of a
 * row are passed, as the bound item, to the three callbacks given at construction, and the host
 * decides what changes.
 */
package com.netease.community.modules.publishnew.advanced

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.community.modules.publish.api.bean.AuthorStatement
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PublishAdvancedBinding
import res.AppLayouts as LayoutRes2

class StatementAdapter(
    private val onOptionClick: (StatementItem) -> Unit,
    private val onTimeClick: (StatementItem) -> Unit,
    private val onLocationClick: (StatementItem) -> Unit
) : RecyclerView.Adapter<StatementAdapter.StatementViewHolder>() {

    /**
     * replaceItems copies the caller's list into this one, but the StatementItem objects are
     * shared, so changes to isSelected, ownDate and ownLocation made here are also seen by the
     * caller.
     */
    private val items = ArrayList<StatementItem>()

    /**
     * isSelected, ownDate and ownLocation are mutable so a row's selection and own-photo details
     * can change without replacing the row. The data class equality compares these mutable fields
     * too.
     */
    data class StatementItem(
        val type: Int,
        val text: String,
        val desc: String? = null,
        val isOwnPhoto: Boolean = false,
        var isSelected: Boolean = false,
        var ownDate: String? = null,
        var ownLocation: String? = null
    )

    inner class StatementViewHolder(
        private val binding: PublishAdvancedBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        // Set on every bind so the listeners attached once in init report the row now shown, not
        // the one the holder was created for. Before the first bind, taps do nothing.
        private var currentItem: StatementItem? = null

        // Listeners are attached only once per holder, because holders are recycled across
        // positions.
        init {
            binding.optionLayout.setOnClickListener {
                currentItem?.let(onOptionClick)
            }
            binding.rootLayout.setOnClickListener {
                currentItem?.let(onTimeClick)
            }
            binding.container.setOnClickListener {
                currentItem?.let(onLocationClick)
            }
        }

        fun bind(item: StatementItem, isLast: Boolean) {
            currentItem = item
            binding.setModel(item)
            binding.secondText.text = item.text
            binding.firstText.text = item.desc
            // Only an empty string hides desc; a null desc leaves firstText visible.
            binding.firstText.visibility = if (item.desc?.isEmpty() == true) View.GONE else View.VISIBLE
            binding.backIcon.visibility = if (item.isSelected) View.VISIBLE else View.GONE
            // Own-photo rows show the time-and-place prompt and section only while selected. The
            // stored date and place are written even when hidden, with empty text for null.
            if (item.isOwnPhoto) {
                binding.thirdText.text = "选择拍摄时间和地点"
                binding.thirdText.visibility = if (item.isSelected) View.VISIBLE else View.GONE
                binding.secondLayout.visibility = if (item.isSelected) View.VISIBLE else View.GONE
                binding.actionView.setText(item.ownDate ?: "", true)
                binding.titleView.setText(item.ownLocation ?: "", true)
            } else {
                binding.thirdText.visibility = View.GONE
                binding.secondLayout.visibility = View.GONE
            }
            binding.tipView.visibility = if (isLast) View.GONE else View.VISIBLE
            // Applies the model binding now, so the row is correct before it is drawn rather than
            // on the next frame.
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatementViewHolder {
        val binding = DataBindingUtil.inflate<PublishAdvancedBinding>(
            LayoutInflater.from(parent.context),
            LayoutRes2.item_publish_own_statement,
            parent,
            false
        )
        return StatementViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Replaces every row and redraws the whole list, since no diff is computed.
     */
    fun replaceItems(list: List<StatementItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Single select by type: rows whose type equals selectedType become selected, all others are
     * deselected, and only rows whose state changed are redrawn. For example, with row types 1, 2,
     * 3, row 0 selected and selectType(3), rows 0 and 2 change and row 1 is untouched. An unknown
     * type clears every selection.
     */
    fun selectType(selectedType: Int) {
        items.forEachIndexed { index, item ->
            val previousState = item.isSelected
            // 如果当前项的 type 与 selectedType 匹配，则选中，否则取消选中
            item.isSelected = (item.type == selectedType)
            if (previousState != item.isSelected) {
                notifyItemChanged(index)
            }
        }
    }

    fun updateOwnDateAndLocation(date: String?, location: String?) {
        // Only the first own-photo row is updated. A null argument keeps the old value, and the
        // row is redrawn even when both are null.
        val indexOfOwnOriginal = items.indexOfFirst { it.type == AuthorStatement.STATEMENT_TYPE_OWN_PHOTO }
        if (indexOfOwnOriginal >= 0) {
            val item = items[indexOfOwnOriginal]
            if (date != null) {
                item.ownDate = date
            }
            if (location != null) {
                item.ownLocation = location
            }
            notifyItemChanged(indexOfOwnOriginal)
        }
    }

    override fun onBindViewHolder(holder: StatementViewHolder, position: Int) {
        // The last position is flagged so bind hides tipView on the final row only.
        holder.bind(items[position], position == items.size - 1)
    }
}
