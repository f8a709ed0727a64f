/*
 * Feeds a simpler picker list in which every row is a PasterAtUserViewHolder, with one view type
 * and no footer. Binding attaches a click listener to the whole row, and that listener passes the
 * user to the callback.
 */
package app.atuser

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.community.modules.publishnew.atuser.AtUserCallback
import com.netease.community.modules.publishnew.atuser.bean.GroupUserInfo
import ui.list2.BaseListAdapter

class PasterAtUserAdapter : BaseListAdapter<GroupUserInfo, RecyclerView.ViewHolder> {

    private var callback: AtUserCallback? = null
    private var keyword: String? = ""

    constructor(callback: AtUserCallback?) {
        this.callback = callback
    }

    private fun onSelect(event: GroupUserInfo, view: View) {
        callback?.onUserSelected(event)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PasterAtUserViewHolder) {
            val item = getItem(position) ?: return
            holder.bind(item, position)
            // The listener is set on every bind and replaces the previous user's listener, so a
            // recycled row reports its current item.
            holder.itemView.setOnClickListener {
                onSelect(item, it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PasterAtUserViewHolder(null, parent)
    }

}
