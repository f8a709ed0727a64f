/*
 * Predicate over chat members that is true when a member's userInfo encPassport equals
 * targetPassport, with a missing userInfo or encPassport compared as a blank string.
 */
package com.netease.newsreader.chat.session.group.chat

import android.text.TextUtils
import com.netease.newsreader.chat.session.group.bean.ChatMember

internal class PassportMatcher(
    private val targetPassport: String
): (ChatMember) -> Boolean {

    override fun invoke(it: ChatMember): Boolean {
        return TextUtils.equals(it.userInfo?.encPassport ?: "", targetPassport)
    }
}
