/*
 * Callback for a tapped member row; the member may be null.
 */
package com.netease.newsreader.chat.session.group.member.new_.add

import android.view.View
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo

interface OnMemberClickListener {
    fun onMemberClick(v: View, member: BaseChatUserInfo?)
}
