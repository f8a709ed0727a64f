/*
 * Callback that reports which chat user was picked; the user may be null.
 */
package app.member

import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo

interface MemberSelectListener {
    fun onUserSelected(user: BaseChatUserInfo?)
}
