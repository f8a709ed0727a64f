/*
 * Binds a group user into the publish-screen row. It shows the avatar, a title that prefers a
 * non-empty remark over the nick, and a claw badge. Only when a remark exists does it add a second
 * line carrying the nick after a fixed label.
 */
package app.atuser

import android.view.View
import android.view.ViewGroup
import app.binding.DataBindingViewHolder
import app.databinding.ReferralItemBinding
import res.AppLayouts as LayoutRes2
import com.netease.community.modules.publishnew.atuser.bean.GroupUserInfo
import com.netease.newsreader.chat.util.emptyToNull

class PublishAtUserViewHolder : DataBindingViewHolder<GroupUserInfo, ReferralItemBinding> {

    constructor(parent: ViewGroup) : super(parent, LayoutRes2.biz_publish_at_user_select_item_layout)

    override fun bind(itemData: GroupUserInfo?) {
        val data = itemData ?: return
        binding.iconImage.loadImage(data.head)
        binding.nameText.text = data.nickRemark?.emptyToNull() ?: data.nick
        binding.referralImage.visibility = if (data.needShowClaw()) View.VISIBLE else View.GONE
        binding.descText.visibility = if (data.nickRemark.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.descText.text = "昵称：" + data.nick
    }

}
