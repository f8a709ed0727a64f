/*
 * Shows one group member as an avatar, a nickname and an optional role tag. The constructor
 * inflates the binding, so every bind call can use it. bindMember fills in the user info and role,
 * then applyTheme recolors the text. For admins and owners, applyTheme also replaces the tag
 * background, reading the role stored in mPermissionType. setWithExactly fits the container into a
 * given width.
 */
package com.netease.newsreader.chat.session.group.member.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner

import app.R
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.util.hide
import com.netease.newsreader.chat.util.show
import theme.ThemeManager as Common
import databinding.GroupMemberViewBinding

class GroupMemberView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var mPermissionType: ChatMemberPermissionType? = null
    var lifecycleOwner: LifecycleOwner? = null
    var mWidthExactly: Int = 0

    lateinit var dataBinding: GroupMemberViewBinding

    init {
        inflateLayout(getContext())
    }

    fun applyTheme() {
        Common.getInstance().setTextColor(dataBinding.nickName, R.color.milk_black33)
        Common.getInstance().setTextColor(dataBinding.memberTag, R.color.milk_Text)

        when (mPermissionType) {
            // Runs after bindPermissionType in bindMember, so for admins this background replaces
            // the one set there.
            ChatMemberPermissionType.ADMIN -> Common.getInstance().setViewBackgroundDrawable(dataBinding.memberTag, R.drawable.biz_im_chat_group_namanger)
            ChatMemberPermissionType.OWNER -> Common.getInstance().setViewBackgroundDrawable(dataBinding.memberTag, R.drawable.biz_im_chat_group_owner)
            else -> {

            }
        }
    }

    fun bindMember(member: ChatMember?) {
        // A null member leaves the previous views and role in place, yet the theme is still
        // applied.
        member?.let {
            bindUserInfo(it.userInfo)
            bindPermissionType(ChatMemberPermissionType.fromType(it.permissionType))
        }
        applyTheme()
    }

    fun bindPermissionType(permissionType: ChatMemberPermissionType) {
        this.mPermissionType = permissionType
        when (permissionType) {
            ChatMemberPermissionType.ADMIN -> {
                dataBinding.memberTag.setText(R.string.biz_im_group_manager)
                dataBinding.memberTag.setBackgroundResource(R.drawable.biz_im_chat_nick_admin_bg)
                show(dataBinding.memberTag)
            }
            ChatMemberPermissionType.OWNER -> {
                dataBinding.memberTag.setText(R.string.biz_im_group_owner)
                dataBinding.memberTag.setBackgroundResource(R.drawable.biz_im_chat_group_owner)
                show(dataBinding.memberTag)
            }
            else -> {
                // Any other role hides the tag; applyTheme then leaves its background untouched.
                hide(dataBinding.memberTag)
            }
        }
    }

    fun bindUserInfo(info: BaseChatUserInfo?) {
        dataBinding.avatar.loadImage(info?.head)
        dataBinding.nickName.text = info?.nick
    }

    fun inflateLayout(context: Context) {
        // Attaches the inflated root as this FrameLayout's child.
        dataBinding = GroupMemberViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setWithExactly(width: Int) {
        this.mWidthExactly = width
        // Only FrameLayout params are adjusted; other kinds leave the width unchanged.
        if (dataBinding.container.layoutParams is LayoutParams) {
            (dataBinding.container.layoutParams as LayoutParams).let {
                // Margins are subtracted: for example, a width of 200 with 10 start and 10 end
                // margins gives 180.
                it.width = mWidthExactly - it.marginStart - it.marginEnd
            }
        }
    }
}
