/*
 * Applied to a TopBarComponentKt, it hands E a new GroupChatTitle carrying the group name, member
 * count and mute flag unchanged.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

class GroupChatMiddle(private val groupName:String,private val members:Int,private val isMute:Boolean) : (TopBarComponentKt) -> Unit{

    override fun invoke(middle: TopBarComponentKt) {
        middle.E(GroupChatTitle(groupName,members,isMute))
    }
}
