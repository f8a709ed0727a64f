/*
 * Applied to a TopBarComponentKt, it hands N a new MessageCenterLineTab, forwarding the flag and
 * both spacing values unchanged and in the same order.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

class MessageCenterMiddle(private val showLineInOneTabParam: Boolean,private val insideSpace:Int,private val outsideSpace: Int) : (TopBarComponentKt) -> Unit{
    override fun invoke(middle: TopBarComponentKt) {
      middle.N(MessageCenterLineTab(showLineInOneTabParam,insideSpace,outsideSpace))
    }
}
