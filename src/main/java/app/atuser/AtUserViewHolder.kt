/*
 * Binds one group user into the @-mention row: group label, display name, optional nickname line,
 * introduction, avatar, claw badge and verification info. Each optional view is shown or hidden
 * from whether its data is present, so a recycled row keeps no visibility from its previous user.
 */
package app.atuser

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.binding.DataBindingViewHolder
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.applyThemeImageRes
import app.databinding.UserCardBinding3
import com.netease.community.modules.publishnew.atuser.bean.GroupUserInfo
import com.netease.newsreader.chat.util.emptyToNull

class AtUserViewHolder(parent: ViewGroup) : DataBindingViewHolder<GroupUserInfo, UserCardBinding3>(parent, LayoutRes2.biz_at_user_select_item_layout) {

    override fun bind(itemData: GroupUserInfo?) {
        val data = itemData ?: return
        // The label text is set only when present; when it is empty the container is hidden on the
        // next line, so stale text from a recycled row stays out of sight.
        if (!TextUtils.isEmpty(data.userGroupName)) {
            binding.countText.text = data.userGroupName
        }
        binding.actionContainer.visibility = if (TextUtils.isEmpty(data.userGroupName)) View.GONE else View.VISIBLE
        // A non-empty remark becomes the title. For remark "Bob" and nick "bob_01", the title
        // shows "Bob" and the line below shows the nick. With no remark, only the nick appears and
        // that line is hidden.
        binding.descText.text = data.nickRemark.emptyToNull() ?: data.nick
        binding.followText.visibility = if (data.nickRemark.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.followText.text = "昵称：" + data.nick
        binding.nameText.visibility = if (TextUtils.isEmpty(data.introduction)) View.GONE else View.VISIBLE
        binding.nameText.text = data.introduction
        if (data.isBeeAi) {
            binding.avatar.applyThemeImageRes(DrawableIds.ic_bee_ai_avatar)
        } else {
            binding.avatar.loadImage(data.head)
        }
        binding.coverImage.visibility = if (data.needShowClaw()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Verification info is bound only when present, but its visibility is reset on every bind.
        val info = data.firstVerifyInfo
        if (info != null) {
            binding.verifyInfo.bindVerifyInfo(info)
        }
        binding.verifyInfo.visibility = if (info != null) View.VISIBLE else View.GONE
    }

}
