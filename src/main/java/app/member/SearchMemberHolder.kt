/*
 * Binds a ChatMember search result into the memberSearch view, along with the current search key.
 * The permission and mute labels are set only when their constructor flags are exactly true, so a
 * null flag hides them just like false.
 */
package app.member

import android.view.ViewGroup
import app.databinding.SelectMemberBinding2
import app.recycler2.ManagedBindingViewHolder
import res.AppLayouts as LayoutRes2
import com.netease.newsreader.chat.session.group.bean.ChatMember
import glide.mediastore.ImageSession

class SearchMemberHolder(
    requestManager: ImageSession,
    parent: ViewGroup,
    private val searchKeyGetter : () -> String,
    private val showUserPermissionLable: Boolean?,
    private val showMutingLable: Boolean?
) :
    ManagedBindingViewHolder<ChatMember, SelectMemberBinding2>(
        requestManager,
        parent,
        LayoutRes2.im_search_memeber_holder_item
    ) {

    override fun bindItem(itemData: ChatMember) {
        binding.memberSearch.apply {
            // searchKeyGetter is called on every bind, so a row bound again after the query
            // changes uses the new key.
            bindChatUserInfo(itemData.userInfo,searchKeyGetter())

            if (showUserPermissionLable == true) {
                setPermissionType(itemData.permissionType)
            }

            if (showMutingLable == true) {
                setMuting(itemData.isMute)
            }
        }
    }
}
