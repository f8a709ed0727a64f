/*
 * Binds a ChatMember into the item's memberView, setting its user info and its permission type
 * each time the row is bound.
 */
package app.member

import android.view.ViewGroup
import app.databinding.SelectMemberBinding
import app.recycler2.ManagedBindingViewHolder
import res.AppLayouts as LayoutRes2
import com.netease.newsreader.chat.session.group.bean.ChatMember
import glide.mediastore.ImageSession

class SelectMemberHolder(requestManager: ImageSession, parent: ViewGroup) :
    ManagedBindingViewHolder<ChatMember, SelectMemberBinding>(
        requestManager,
        parent,
        LayoutRes2.im_new_memeber_holder_item
    ) {

    override fun bindItem(itemData: ChatMember) {
        binding.memberView.apply {
            bindUserInfo(itemData.userInfo)
            setPermissionType(itemData.permissionType)
        }
    }
}
