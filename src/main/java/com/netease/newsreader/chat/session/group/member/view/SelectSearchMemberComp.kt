/*
 * Search-result row for a member, user or group. It binds an avatar, a display name set through
 * setHint, a subtitle that explains which nickname matched the search key, a role tag, the
 * claw-mark visibility, and the checked and edit-mode flags. bindChatUserInfo and bindUserInfo
 * share bindNickLabels. That method picks the display name by the priority remark, then group
 * nickname, then nick, and uses the subtitle to show another name only when that name holds the
 * key. Each public setter finishes with executePendingBindings, so a recycled row shows its new
 * values before it is drawn.
 */
package com.netease.newsreader.chat.session.group.member.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.netease.cm.core.Core
import com.netease.community.biz.account.data.UserInfo
import com.netease.community.utils.GradientUtils
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.res.ResourceIds as AppStrings
import app.res.ColorRes2
import app.res.ViewIds
import app.databinding.SelectSearchMemberBinding2
import app.theme.ThemeManager2

class SelectSearchMemberComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val binding =
        SelectSearchMemberBinding2.inflate(LayoutInflater.from(context), this, true)

    /**
     * contains is case-sensitive. For example, with remark "Boss", group nickname "Ali", nick "Al"
     * and key "li", the hint is "Boss". The remark lacks "li" and the group nickname contains it,
     * so the subtitle gets the group-nickname label and "Ali".
     */
    private fun bindNickLabels(
        nickRemark: String?,
        nickInGroup: String?,
        nick: String?,
        searchKey: String?
    ) {
        if (TextUtils.isEmpty(searchKey)) {
            // With no key, the hint falls back from remark to group nickname to nick, ending in an
            // empty string when nick is null, and no subtitle is shown.
            binding.setHint(
                nickRemark?.let { it.emptyToNull() } ?: nickInGroup?.let { it.emptyToNull() } ?: nick.orEmpty())
            binding.setSubtitle("")
        } else if (!TextUtils.isEmpty(nickRemark)) {
            binding.setHint(nickRemark)
            // searchKey is non-null here because the first branch handles null and empty keys.
            // When the remark itself holds the key, no subtitle is needed.
            if (nickRemark?.contains(searchKey!!) == true) {
                binding.setSubtitle("")
            } else {
                if (nickInGroup?.contains(searchKey!!) == true) {
                    binding.setSubtitle("群昵称：$nickInGroup")
                } else {
                    // When neither the remark nor the group nickname holds the key, the plain nick
                    // is shown under the nick label, whether or not it matches.
                    binding.setSubtitle("昵称：$nick")
                }
            }
        } else if (!TextUtils.isEmpty(nickInGroup)) {
            binding.setHint(nickInGroup)
            if (nickInGroup?.contains(searchKey!!) == true) {
                binding.setSubtitle("")
            } else {
                binding.setSubtitle("昵称：$nick")
            }
        } else {
            // Reached with no remark and no group nickname, so the nick is the only name and no
            // subtitle is shown.
            binding.setHint(nick)
            binding.setSubtitle("")
        }
    }

    /**
     * Group rows use the group icon as the image, the group name as the hint and no subtitle. A
     * null info keeps the old values.
     */
    fun bindGroupInfo(info: GroupInfo?) {
        if (info == null) {
            return
        }
        binding.name = info.icon
        binding.setHint(info.name)
        binding.setSubtitle("")
        binding.executePendingBindings()
    }

    /**
     * The flag only sets the selected state. The subtitle always gets the yellow 3dp tag
     * background and yellow text, whichever way isMuting is set.
     */
    fun setMuting(isMuting: Boolean) {
        binding.setSelected(isMuting)
        binding.subtitleView.setBackground(GradientUtils.factory.createSolidDrawable(ColorRes2.bee_Yellow_A10, ScreenUtils.dp2pxInt(
                            3f)))
        binding.subtitleView.setTextColor(ThemeManager2.getInstance().resolveColorStateList(context, ColorRes2.bee_Yellow))
        binding.executePendingBindings()
    }

    fun bindChatUserInfo(info: BaseChatUserInfo?, searchKey: String?) {
        if (info == null) {
            return
        }
        binding.name = info.head
        bindNickLabels(info.nickRemark, info.nickInGroup, info.nick, searchKey)
        // The claw mark is looked up by id. A layout without that view skips it through the safe
        // call.
        binding.root.findViewById<View>(ViewIds.ivClawMark)?.visibility = if (info.needShowClaw()) VISIBLE else GONE
        binding.executePendingBindings()
    }

    fun bindUserInfo(info: UserInfo?, searchKey: String?) {
        if (info == null) {
            return
        }
        binding.name = info.head
        // UserInfo passes no group nickname, so the labels can only choose between remark and
        // nick.
        bindNickLabels(info.nickRemark, null, info.nick, searchKey)
        binding.root.findViewById<View>(ViewIds.ivClawMark)?.visibility = if (info.needShowClaw()) VISIBLE else GONE
        binding.executePendingBindings()
    }

    /**
     * Uses the same 9 and 6 mapping as SelectMemberComp, but resolves the colours once at call
     * time instead of through a theme listener.
     */
    fun setPermissionType(permissionType: Int?) {
        binding.userPermission.setText(
            when (permissionType) {
                9 -> Core.context().getString(
                    AppStrings.biz_im_group_owner
                )
                6 -> Core.context()
                    .getString(AppStrings.biz_im_group_manager)
                else -> ""
            }
        )
        binding.userPermission.setBackground(
            when (permissionType) {
                9 -> GradientUtils.factory.createSolidDrawable(
                    ColorRes2.bee_Orange_10, ScreenUtils.dp2pxInt(
                        3f
                    )
                )
                6 -> GradientUtils.factory.createSolidDrawable(
                    ColorRes2.bee_Yellow_A10,
                    ScreenUtils.dp2pxInt(3f)
                )
                else -> ColorDrawable(Color.TRANSPARENT)
            }
        )
        binding.userPermission.setTextColor(
            when (permissionType) {
                9 -> ThemeManager2.getInstance()
                    .resolveColorStateList(context, ColorRes2.bee_Orange)
                6 -> ThemeManager2.getInstance()
                    .resolveColorStateList(context, ColorRes2.bee_Yellow)
                else -> ThemeManager2.getInstance()
                    .resolveColorStateList(context, 0)
            }
        )
        // Hides the tag whenever its text is empty, which happens for every permission type other
        // than 9 and 6.
        binding.userPermission.visibility = if (TextUtils.isEmpty(binding.userPermission.text)) GONE else VISIBLE
        binding.executePendingBindings()
    }

    fun setChecked(isChecked: Boolean?) {
        // The checked state is written to the binding's hasMore variable, and null counts as
        // false.
        binding.setHasMore(isChecked ?: false)
        binding.executePendingBindings()
    }

    fun setEditMode(isEditMode: Boolean?) {
        // Edit mode is written to the binding's checked variable, and null counts as false.
        binding.checked = isEditMode ?: false
        binding.executePendingBindings()
    }

    companion object
}
