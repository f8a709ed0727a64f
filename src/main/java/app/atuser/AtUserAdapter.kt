/*
 * Lists group users for an @-mention picker and adds one footer row after them whenever the list
 * has items. getItemCount adds the footer, getItemViewType marks the last position as type 1,
 * onCreateViewHolder makes an AtUserViewHolder for type 0 and a FooterLoadingHolder otherwise, and
 * onBindViewHolder either binds a user or sets the footer. Tapping a row's select item passes that
 * user to the callback given at construction.
 */
package app.atuser

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.card.holder.FooterLoadingHolder
import app.res.ViewIds
import com.netease.community.modules.publishnew.atuser.AtUserCallback
import com.netease.community.modules.publishnew.atuser.bean.GroupUserInfo
import com.netease.newsreader.chat.base.list.FooterData
import com.netease.newsreader.chat.base.list.FooterState
import ui.list2.BaseListAdapter

class AtUserAdapter : BaseListAdapter<GroupUserInfo, RecyclerView.ViewHolder> {

    private var callback: AtUserCallback? = null
    private var keyword: String? = ""

    constructor(callback: AtUserCallback?) {
        this.callback = callback
    }

    /**
     * Only the selected user is passed on; the tapped view is unused, and nothing happens when no
     * callback was given.
     */
    private fun onSelect(event: GroupUserInfo, view: View) {
        callback?.onUserSelected(event)
    }

    // one extra row for the footer when the list is not empty
    override fun getItemCount(): Int {
        val count = super.getItemCount()
        if (count > 0) {
            return count + 1
        }
        return 0
    }

    // the last row is the footer (type 1)
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AtUserViewHolder) {
            // Footer rows never reach this branch because they get the other holder type, so this
            // position indexes the user list directly.
            val item = getItem(position) ?: return
            holder.bind(item)
            holder.setChildOnClickListener(ViewIds.at_user_select_item) {
                onSelect(item, it)
            }
        } else if (holder is FooterLoadingHolder) {
            // The footer is always set to the no-more state, whatever the list holds; for example,
            // three users give three rows plus this footer.
            val data = FooterData()
            data.setValue(FooterState.NO_MORE)
            holder.setData2(data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            AtUserViewHolder(parent)
        } else FooterLoadingHolder(parent)
    }

}
