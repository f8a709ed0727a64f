/*
 * Callback that receives the tapped row's view and its member, which can be null.
 */
package com.netease.newsreader.chat.session.group.member.new_.remove

import android.view.View
import com.netease.newsreader.chat.session.group.bean.ChatMember

interface MemberClickListener {
    fun onMemberClick(v: View, member: ChatMember?)
}
