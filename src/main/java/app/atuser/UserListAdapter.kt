/*
 * Shows group users as PublishAtUserViewHolder rows and keeps the list in an AsyncListDiffer, so
 * updates are diffed off the main thread and applied as item changes. Callers pass whole lists to
 * submitList. Item count, ids and binding all read the differ's current list, and a tap on a row's
 * select item sends that user to the callback.
 */
package app.atuser

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import com.netease.community.modules.publishnew.atuser.AtUserCallback
import com.netease.community.modules.publishnew.atuser.bean.GroupUserInfo

class UserListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private var callback: AtUserCallback? = null

    private val differ = AsyncListDiffer(this, UserDiffCallback())

    class UserDiffCallback : DiffUtil.ItemCallback<GroupUserInfo>() {

        override fun areItemsTheSame(oldItem: GroupUserInfo, newItem: GroupUserInfo): Boolean {
            // Identity and contents both use equals, so a user whose fields change is treated as
            // one removal plus one insertion, not as an in-place change.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: GroupUserInfo, newItem: GroupUserInfo): Boolean {
            return oldItem == newItem
        }
    }

    private var keyword: String? = ""

    constructor(callback: AtUserCallback?) {
        this.callback = callback
    }

    private fun onSelect(event: GroupUserInfo, view: View) {
        callback?.onUserSelected(event)
    }

    /**
     * AsyncListDiffer ignores a list that is the same instance as its current one, so pass a new
     * list after edits.
     */
    fun submitList(list: MutableList<GroupUserInfo>) {
        differ.submitList(list)
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun getItemId(position: Int): Long {
        return if (position in 0 until itemCount) {
            super.getItemId(position)
        } else -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PublishAtUserViewHolder) {
            // Guards against positions outside the current list, which can shift while a diffed
            // update is being applied.
            if (position < 0 || position >= itemCount) {
                return
            }
            val item = differ.currentList[position] ?: return
            holder.bind(item)
            holder.setChildOnClickListener(ViewIds.at_user_select_item) {
                onSelect(item, it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PublishAtUserViewHolder(parent)
    }

}
