/*
 * Copies the three constructor values onto an a_2.g_2 in a fixed order: the name goes to s, the
 * member count to t and the mute flag to r.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.a_2

class GroupChatTitle(private val groupName:String,private val members:Int,private val isMute:Boolean) : (a_2.g_2)->Unit{
    override fun invoke(groupChatTitle: a_2.g_2) {
        groupChatTitle.s(this.groupName)
        groupChatTitle.t(this.members)
        groupChatTitle.r(this.isMute)
    }
}
