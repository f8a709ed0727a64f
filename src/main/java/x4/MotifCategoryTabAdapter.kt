package x4

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.netease.community.biz.reader.community.bean.MotifCategoryTab
import theme.ThemeManager

/**
 * Left tab list of the community square (CommunitySquareFragment). One text row per category; the
 * listener decides which row shows as selected and hears about clicks.
 */
class MotifCategoryTabAdapter(private val listener: Listener) :
    RecyclerView.Adapter<MotifCategoryTabAdapter.TabHolder>() {

    interface Listener {
        fun onCategorySelected(tab: MotifCategoryTab?, position: Int)

        fun isCategorySelected(id: String?, position: Int): Boolean
    }

    class TabHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private val tabs = ArrayList<MotifCategoryTab>()

    /**
     * Replaces the rows when refresh is true, appends them otherwise.
     */
    fun updateData(list: List<MotifCategoryTab>?, refresh: Boolean) {
        if (refresh) {
            tabs.clear()
        }
        list?.let { tabs.addAll(it) }
        notifyDataSetChanged()
    }

    fun isEmpty(): Boolean = tabs.isEmpty()

    /**
     * Selects row index as if it had been clicked.
     */
    fun setSelectedPosition(index: Int) {
        listener.onCategorySelected(tabs.getOrNull(index), index)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = tabs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabHolder {
        val textView = TextView(parent.context)
        textView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return TabHolder(textView)
    }

    override fun onBindViewHolder(holder: TabHolder, position: Int) {
        val tab = tabs[position]
        val selected = listener.isCategorySelected(tab.categoryId, position)
        holder.textView.text = tab.name
        holder.textView.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        ThemeManager.getInstance().setTextColor(holder.textView, R.color.milk_black33)
        holder.itemView.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) {
                setSelectedPosition(index)
            }
        }
    }
}
