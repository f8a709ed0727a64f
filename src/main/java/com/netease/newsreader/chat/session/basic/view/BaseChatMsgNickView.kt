/*
 * Shows a chat member's nickname row. bindMember fills in the name, toggles the claw icon and
 * shows an owner or admin badge based on the member's permission type, then calls refreshTheme.
 * refreshTheme colors the name by nickColorMode and styles the badge by the stored permissionType,
 * so both must be set before it runs. setNickColorMode alone changes nothing until the next
 * bindMember or theme refresh.
 */
package com.netease.newsreader.chat.session.basic.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.util.hide
import com.netease.newsreader.chat.util.show
import theme.ThemeManager
import app.R
import app.databinding.ListRowBinding
import app.theme.ThemeRefreshable

class BaseChatMsgNickView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ThemeRefreshable {

    /**
     * Selects which nickname color refreshTheme applies; DEFAULT is used until setNickColorMode is
     * called.
     */
    enum class NickColorMode {
        DEFAULT,
        LIGHT,
        DARK,
    }

    private lateinit var _dataBinding: ListRowBinding

    private var nickColorMode = NickColorMode.DEFAULT

    /**
     * Reads back what the title shows, which is an empty string for a member without userInfo.
     */
    val currNick get() = _dataBinding.title.text.toString()

    /**
     * Kept from the last bindMember so refreshTheme can restyle the badge on later theme changes.
     */
    private var permissionType = ChatMemberPermissionType.MEMBER.value

    init {
        // Inflation attaches the layout directly to this LinearLayout, so the binding is ready
        // before any other member is used.
        _dataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_im_chat_page_msg_nick,
            this,
            true
        )
    }

    fun setNickColorMode(mode: NickColorMode) {
        nickColorMode = mode
    }

    fun bindMember(member: ChatMember) {
        // A null permission type is treated as a plain member, which hides the badge.
        permissionType = member.permissionType ?: ChatMemberPermissionType.MEMBER.value
        _dataBinding.title.apply {
            val name = member.userInfo?.uiName ?: ""
            setText(name)
            requestLayout()
        }

        // The icon is shown only when userInfo exists and needShowClaw returns true; otherwise it
        // is hidden.
        if(member.userInfo?.needShowClaw() == true){
            _dataBinding.icon.show()
        }else{
            _dataBinding.icon.hide()
        }

        when(permissionType){
            ChatMemberPermissionType.OWNER.value -> {
                _dataBinding.subtitle.show()
                _dataBinding.subtitle.text = "群主"
            }
            ChatMemberPermissionType.ADMIN.value -> {
                _dataBinding.subtitle.show()
                _dataBinding.subtitle.text = "管理员"
            }
            else -> {
                _dataBinding.subtitle.hide()
            }
        }
        refreshTheme()
    }

    override fun refreshTheme() {
        val colorRes = when (nickColorMode) {
            NickColorMode.LIGHT -> R.color.chat_bg_nickname_light
            NickColorMode.DARK -> R.color.chat_bg_nickname_dark
            NickColorMode.DEFAULT -> R.color.milk_black77
        }
        ThemeManager.getInstance().setTextColor(_dataBinding.title, colorRes)

        // Plain members get transparent badge text and background even though bindMember also
        // hides the badge.
        when (permissionType) {
            ChatMemberPermissionType.OWNER.value -> {
                ThemeManager.getInstance().setTextColor(_dataBinding.subtitle, R.color.milk_Orange)
                ThemeManager.getInstance().setViewBackgroundDrawable(_dataBinding.subtitle, R.drawable.biz_im_chat_nick_owner_bg)
            }
            ChatMemberPermissionType.ADMIN.value -> {
                ThemeManager.getInstance().setTextColor(_dataBinding.subtitle, R.color.milk_Yellow)
                ThemeManager.getInstance().setViewBackgroundDrawable(_dataBinding.subtitle, R.drawable.biz_im_chat_nick_admin_bg)
            }
            else -> {
                ThemeManager.getInstance().setTextColor(_dataBinding.subtitle, R.color.milk_transparent)
                ThemeManager.getInstance().setViewBackgroundDrawable(_dataBinding.subtitle, R.color.milk_transparent)
            }
        }
    }
}
