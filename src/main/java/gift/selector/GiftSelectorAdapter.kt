/*
 * Shows a fixed list of gifts in a RecyclerView. It inflates the same row layout for every item
 * and hands each holder the single GiftSelectorListener.
 */
package gift.selector

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import res.AppLayouts as LayoutRes2
import chat.gift.props.PropsSelectorViewHolder
import com.netease.newsreader.chat.gift.data.Gift

class GiftSelectorAdapter(private val items: List<Gift>?, private val mPropsSelectorListener: GiftSelectorListener) :
    RecyclerView.Adapter<PropsSelectorViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PropsSelectorViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(LayoutRes2.biz_gift_selector_recycler_view_item_layout, parent, false)
        return PropsSelectorViewHolder(view, mPropsSelectorListener)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so onBindViewHolder is never reached while items is null.
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: PropsSelectorViewHolder, position: Int) {
        // The holder gets the position along with the gift.
        holder.bindGift(items!![position], position)
    }
}
